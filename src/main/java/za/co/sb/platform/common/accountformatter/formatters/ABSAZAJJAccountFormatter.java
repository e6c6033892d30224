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
        super("ABSAZAJJ", 8, 11);
    }
}
