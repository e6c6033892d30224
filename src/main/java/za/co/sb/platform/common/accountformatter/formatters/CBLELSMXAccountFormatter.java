package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for CBLELSMX.
 *
 */
public class CBLELSMXAccountFormatter extends FixedLengthRangeAccountFormatter {

    /**
     * Default constructor.
     */
    public CBLELSMXAccountFormatter() {
        super("CBLELSMX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
