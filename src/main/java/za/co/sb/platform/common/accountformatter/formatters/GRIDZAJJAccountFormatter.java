package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for GRIDZAJJ.
 *
 */
public class GRIDZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public GRIDZAJJAccountFormatter() {
        super("GRIDZAJJ", ACCOUNT_LENGTH_11);
    }
}
