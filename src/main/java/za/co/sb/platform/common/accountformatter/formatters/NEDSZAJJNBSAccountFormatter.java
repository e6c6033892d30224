package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJNBSAccountFormatter extends FixedLengthAccountFormatter {
    public NEDSZAJJNBSAccountFormatter() {
        super("NEDSZAJJNBS", 10);
    }
}
