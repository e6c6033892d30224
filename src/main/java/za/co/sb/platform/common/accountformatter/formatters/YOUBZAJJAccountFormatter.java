/*
 * Configures FixedLengthAccountFormatter with code YOUBZAJJ and length ACCOUNT_LENGTH_11.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class YOUBZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public YOUBZAJJAccountFormatter() {
        super("YOUBZAJJ", ACCOUNT_LENGTH_11);
    }

}
