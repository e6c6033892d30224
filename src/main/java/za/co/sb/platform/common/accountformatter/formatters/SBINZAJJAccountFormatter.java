/*
 * Configures FixedLengthAccountFormatter with code SBINZAJJ and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBINZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public SBINZAJJAccountFormatter() {
        super("SBINZAJJ", ACCOUNT_LENGTH_11);
    }
}
