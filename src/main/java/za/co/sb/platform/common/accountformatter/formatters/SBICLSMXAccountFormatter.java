/*
 * Configures FixedLengthAccountFormatter with code SBICLSMX and length ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SBICLSMXAccountFormatter extends FixedLengthAccountFormatter {
    public SBICLSMXAccountFormatter() {
        super("SBICLSMX", ACCOUNT_LENGTH_13);
    }
}
