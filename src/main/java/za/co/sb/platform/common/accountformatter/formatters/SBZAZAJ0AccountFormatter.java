/*
 * Configures SeveralFixedLengthAccountFormatter with code SBZAZAJ0 and lengths ACCOUNT_LENGTH_9
 * and ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBZAZAJ0AccountFormatter extends SeveralFixedLengthAccountFormatter {
    public SBZAZAJ0AccountFormatter() {
        super("SBZAZAJ0", ACCOUNT_LENGTH_9,ACCOUNT_LENGTH_11);
    }
}
