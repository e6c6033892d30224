/*
 * Configures FixedLengthRangeAccountFormatter with code NEDLLSMX and lengths ACCOUNT_LENGTH_11 and
 * ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDLLSMXAccountFormatter extends FixedLengthRangeAccountFormatter {
    public NEDLLSMXAccountFormatter() {
        super("NEDLLSMX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
