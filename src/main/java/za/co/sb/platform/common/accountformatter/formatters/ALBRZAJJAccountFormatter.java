package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for ALBRZAJJ.
 *
 */
public class ALBRZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public ALBRZAJJAccountFormatter() {
        super("ALBRZAJJ", ACCOUNT_LENGTH_11);
    }
}
