package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for LESHLSMM.
 *
 */
public class LESHLSMMAccountFormatter extends FixedLengthRangeAccountFormatter {

    /**
     * Default constructor.
     */
    public LESHLSMMAccountFormatter() {
        super("LESHLSMM", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
