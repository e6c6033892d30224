package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for CABLZAJJ.
 *
 */
public class CABLZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public CABLZAJJAccountFormatter() {
        super("CABLZAJJ", ACCOUNT_LENGTH_10);
    }
}
