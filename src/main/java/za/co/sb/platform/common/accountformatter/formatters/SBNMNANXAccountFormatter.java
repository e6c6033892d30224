package za.co.sb.platform.common.accountformatter.formatters;

public class SBNMNANXAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public SBNMNANXAccountFormatter() {
        super("SBNMNANX", 9, 11);
    }
}
