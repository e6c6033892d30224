/*
 * Configures SeveralFixedLengthAccountFormatter with code NEDSZAJJPML and lengths
 * ACCOUNT_LENGTH_10 and ACCOUNT_LENGTH_13.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJPMLAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public NEDSZAJJPMLAccountFormatter() {
        super("NEDSZAJJPML", ACCOUNT_LENGTH_10, ACCOUNT_LENGTH_13);
    }
}
