package za.co.sb.platform.common.accountformatter.formatters;

public class SBZAZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public SBZAZAJJAccountFormatter() {
        super("SBZAZAJJ", 9, 11);
    }
}
