/*
 * Configures FixedLengthAccountFormatter with code SASFZAJJ and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SASFZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public SASFZAJJAccountFormatter() {
        super("SASFZAJJ", ACCOUNT_LENGTH_11);
    }

}
