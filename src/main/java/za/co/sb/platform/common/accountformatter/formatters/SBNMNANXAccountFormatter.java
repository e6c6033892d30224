/*
 * Configures SeveralFixedLengthAccountFormatter with code SBNMNANX and lengths ACCOUNT_LENGTH_9
 * and ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBNMNANXAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public SBNMNANXAccountFormatter() {
        super("SBNMNANX", ACCOUNT_LENGTH_9, ACCOUNT_LENGTH_11);
    }
}
