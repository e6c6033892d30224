package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for BAPANANX.
 *
 */
public class BAPANANXAccountFormatter extends FixedLengthRangeAccountFormatter {

    /**
     * Default constructor.
     */
    public BAPANANXAccountFormatter() {
        super("BAPANANX", ACCOUNT_LENGTH_8, ACCOUNT_LENGTH_14);
    }
}
