package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for CBZAZAJJ.
 *
 */
public class CBZAZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public CBZAZAJJAccountFormatter() {
        super("CBZAZAJJ", ACCOUNT_LENGTH_11);
    }
}
