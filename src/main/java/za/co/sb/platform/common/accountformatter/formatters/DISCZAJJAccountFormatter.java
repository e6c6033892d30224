package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for DISCZAJJ.
 *
 */
public class DISCZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public DISCZAJJAccountFormatter() {
        super("DISCZAJJ", ACCOUNT_LENGTH_11);
    }
}
