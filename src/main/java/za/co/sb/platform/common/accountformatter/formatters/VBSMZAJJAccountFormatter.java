/*
 * Configures FixedLengthAccountFormatter with code VBSMZAJJ and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class VBSMZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public VBSMZAJJAccountFormatter() {
        super("VBSMZAJJ", ACCOUNT_LENGTH_11);
    }
}
