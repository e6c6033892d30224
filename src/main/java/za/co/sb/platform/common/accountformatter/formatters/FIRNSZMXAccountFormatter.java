package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for FIRNSZMX.
 *
 */
public class FIRNSZMXAccountFormatter extends FixedLengthRangeAccountFormatter {

    /**
     * Default constructor.
     */
    public FIRNSZMXAccountFormatter() {
        // Code FIRNSZMX, passed with a lower and an upper account length.
        super("FIRNSZMX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }
}
