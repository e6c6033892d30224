package za.co.sb.platform.common.accountformatter.formatters;

/**<p>
 *  {@link AccountFormatter} implementations for ABSAZAJJ.</p>
 *
 */
public class ABSAZAJJAccountFormatter extends FixedLengthRangeAccountFormatter {
    /**
     * Default constructor.
     */
    public ABSAZAJJAccountFormatter() {
        // Code ABSAZAJJ, passed with a lower and an upper account length.
        super("ABSAZAJJ", ACCOUNT_LENGTH_8, ACCOUNT_LENGTH_11);
    }
}
