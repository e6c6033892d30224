/*
 * Configures FixedLengthAccountFormatter with code NEDSZAJJBOE and length ACCOUNT_LENGTH_10.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJBOEAccountFormatter extends FixedLengthAccountFormatter {
    public NEDSZAJJBOEAccountFormatter() {
        super("NEDSZAJJBOE", ACCOUNT_LENGTH_10);
    }
}
