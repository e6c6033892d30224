/*
 * Configures FixedLengthRangeAccountFormatter with code SWAZSZMB and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SWAZSZMBAccountFormatter extends FixedLengthRangeAccountFormatter {
    public SWAZSZMBAccountFormatter() {
        super("SWAZSZMB", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
