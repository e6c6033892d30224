package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for BATHZAJJOLY.
 *
 */
public class BATHZAJJOLYAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public BATHZAJJOLYAccountFormatter() {
        super("BATHZAJJOLY", ACCOUNT_LENGTH_11);
    }
}
