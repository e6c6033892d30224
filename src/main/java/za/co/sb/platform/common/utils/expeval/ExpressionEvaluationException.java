/*
 * Checked exception for a failed expression evaluation, whose message adds the failed expression
 * text after a fixed prefix and keeps the underlying cause.
 */
package za.co.sb.platform.common.utils.expeval;

@SuppressWarnings("PMD.FinalClass")
public class ExpressionEvaluationException extends Exception {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6383701117977327163L;

    public ExpressionEvaluationException(String expression, Throwable cause) {
        super("The expression was not evaluated due to errors: " + expression, cause);
    }
}
