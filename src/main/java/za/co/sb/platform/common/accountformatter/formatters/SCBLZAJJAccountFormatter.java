/*
 * Configures FixedLengthAccountFormatter with code SCBLZAJJ and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class SCBLZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public SCBLZAJJAccountFormatter() {
        super("SCBLZAJJ", ACCOUNT_LENGTH_11);
    }


}
