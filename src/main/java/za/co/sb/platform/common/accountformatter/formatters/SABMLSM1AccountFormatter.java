/*
 * Configures FixedLengthRangeAccountFormatter with code SABMLSM1 and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SABMLSM1AccountFormatter extends FixedLengthRangeAccountFormatter {
    public SABMLSM1AccountFormatter() {
        super("SABMLSM1", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
