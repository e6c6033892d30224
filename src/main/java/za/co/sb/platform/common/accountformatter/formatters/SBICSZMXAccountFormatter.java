/*
 * Configures FixedLengthAccountFormatter with code SBICSZMX and length ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBICSZMXAccountFormatter extends FixedLengthAccountFormatter {
    public SBICSZMXAccountFormatter() {
        super("SBICSZMX", ACCOUNT_LENGTH_13);
    }
}
