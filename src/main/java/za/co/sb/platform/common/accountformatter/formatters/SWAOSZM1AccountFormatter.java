package za.co.sb.platform.common.accountformatter.formatters;

public class SWAOSZM1AccountFormatter extends FixedLengthRangeAccountFormatter {
    public SWAOSZM1AccountFormatter() {
        super("SWAOSZM1", 11, 13);
    }
}
