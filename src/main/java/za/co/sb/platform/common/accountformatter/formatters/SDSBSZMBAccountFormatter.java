/*
 * Configures FixedLengthRangeAccountFormatter with code SDSBSZMB and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SDSBSZMBAccountFormatter extends FixedLengthRangeAccountFormatter {
    public SDSBSZMBAccountFormatter() {
        super("SDSBSZMB", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
