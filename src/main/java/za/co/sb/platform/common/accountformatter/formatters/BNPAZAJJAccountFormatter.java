package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for BNPAZAJJ.
 *
 */
public class BNPAZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public BNPAZAJJAccountFormatter() {
        super("BNPAZAJJ", ACCOUNT_LENGTH_11);
    }
}
