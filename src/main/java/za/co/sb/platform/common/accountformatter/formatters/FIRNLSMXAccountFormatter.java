package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for FIRNLSMX.
 *
 */
public class FIRNLSMXAccountFormatter extends FixedLengthRangeAccountFormatter {

    /**
     * Default constructor.
     */
    public FIRNLSMXAccountFormatter() {
        super("FIRNLSMX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
