package za.co.sb.platform.common.accountformatter.formatters;

/**
 {@link AccountFormatter} implementations for BBNLNANA.
 *
 */
public class BBNLNANAAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public BBNLNANAAccountFormatter() {
        super("BBNLNANA", ACCOUNT_LENGTH_14);
    }
}
