/*
 * Configures FixedLengthAccountFormatter with code NEDSZAJJNBS and length ACCOUNT_LENGTH_10.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJNBSAccountFormatter extends FixedLengthAccountFormatter {
    public NEDSZAJJNBSAccountFormatter() {
        super("NEDSZAJJNBS", ACCOUNT_LENGTH_10);
    }
}
