package za.co.sb.platform.common.accountformatter.formatters;

public class SDSBSZMBAccountFormatter extends FixedLengthRangeAccountFormatter {
    public SDSBSZMBAccountFormatter() {
        super("SDSBSZMB", 11, 13);
    }
}
