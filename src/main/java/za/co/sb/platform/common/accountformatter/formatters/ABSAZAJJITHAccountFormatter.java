package za.co.sb.platform.common.accountformatter.formatters;

/**
 * {@link AccountFormatter} implementations for ABSAZAJJITH.
 *
 */
public class ABSAZAJJITHAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public ABSAZAJJITHAccountFormatter() {
        // Code ABSAZAJJITH, passed with one fixed account length.
        super("ABSAZAJJITH", ACCOUNT_LENGTH_8);
    }
}
