/*
 * Configures FixedLengthRangeAccountFormatter with code NESWSZMX and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NESWSZMXAccountFormatter extends FixedLengthRangeAccountFormatter {
    public NESWSZMXAccountFormatter() {
        super("NESWSZMX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
