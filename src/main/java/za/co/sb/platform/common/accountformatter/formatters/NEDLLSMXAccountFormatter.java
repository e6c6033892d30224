package za.co.sb.platform.common.accountformatter.formatters;

public class NEDLLSMXAccountFormatter extends FixedLengthRangeAccountFormatter {
    public NEDLLSMXAccountFormatter() {
        super("NEDLLSMX", 11, 13);
    }
}
