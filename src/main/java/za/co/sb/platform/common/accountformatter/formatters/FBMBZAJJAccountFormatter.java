package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for FBMBZAJJ.
 *
 */
public class FBMBZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public FBMBZAJJAccountFormatter() {
        super("FBMBZAJJ", ACCOUNT_LENGTH_11);
    }
}
