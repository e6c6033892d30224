package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for BWLINANX.
 *
 */
public class BWLINANXAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public BWLINANXAccountFormatter() {
        super("BWLINANX", ACCOUNT_LENGTH_10);
    }
}
