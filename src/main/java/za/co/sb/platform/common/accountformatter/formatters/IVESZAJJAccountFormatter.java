package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for IVESZAJJ.
 *
 */
public class IVESZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public IVESZAJJAccountFormatter() {
        super("IVESZAJJ", ACCOUNT_LENGTH_11);
    }
}
