/*
 * Configures FixedLengthRangeAccountFormatter with code SABMSZM1 and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SABMSZM1AccountFormatter extends FixedLengthRangeAccountFormatter {
    public SABMSZM1AccountFormatter() {
        super("SABMSZM1", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
