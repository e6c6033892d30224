/*
 * Configures SeveralFixedLengthAccountFormatter with code SBZAZAJJ and lengths ACCOUNT_LENGTH_9
 * and ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBZAZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public SBZAZAJJAccountFormatter() {
        super("SBZAZAJJ", ACCOUNT_LENGTH_9, ACCOUNT_LENGTH_11);
    }
}
