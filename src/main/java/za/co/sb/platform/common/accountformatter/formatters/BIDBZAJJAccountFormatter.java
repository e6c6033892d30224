package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for BIDBZAJJ.
 *
 */
public class BIDBZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public BIDBZAJJAccountFormatter() {
        super("BIDBZAJJ", ACCOUNT_LENGTH_11);
    }
}
