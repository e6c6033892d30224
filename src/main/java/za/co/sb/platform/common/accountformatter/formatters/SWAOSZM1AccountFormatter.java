/*
 * Configures FixedLengthRangeAccountFormatter with code SWAOSZM1 and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SWAOSZM1AccountFormatter extends FixedLengthRangeAccountFormatter {
    public SWAOSZM1AccountFormatter() {
        super("SWAOSZM1", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
