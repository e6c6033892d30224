/*
 * Configures FixedLengthAccountFormatter with code NEDSZAJJFBC and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJFBCAccountFormatter extends FixedLengthAccountFormatter {
    public NEDSZAJJFBCAccountFormatter() {
        super("NEDSZAJJFBC", ACCOUNT_LENGTH_11);
    }
}
