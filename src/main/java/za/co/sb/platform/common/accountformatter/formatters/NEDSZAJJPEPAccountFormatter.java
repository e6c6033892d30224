/*
 * Configures FixedLengthAccountFormatter with code NEDSZAJJPEP and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJPEPAccountFormatter extends FixedLengthAccountFormatter {
    public NEDSZAJJPEPAccountFormatter() {
        super("NEDSZAJJPEP", ACCOUNT_LENGTH_11);
    }
}
