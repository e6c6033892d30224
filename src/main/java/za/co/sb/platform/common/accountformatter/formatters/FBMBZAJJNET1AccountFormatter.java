package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for FBMBZAJJNET.
 *
 */
public class FBMBZAJJNET1AccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public FBMBZAJJNET1AccountFormatter() {
        super("FBMBZAJJNET", ACCOUNT_LENGTH_11);
    }
}
