package za.co.sb.platform.common.accountformatter.formatters;

public class SWAZSZMBAccountFormatter extends FixedLengthRangeAccountFormatter {
    public SWAZSZMBAccountFormatter() {
        super("SWAZSZMB", 11, 13);
    }
}
