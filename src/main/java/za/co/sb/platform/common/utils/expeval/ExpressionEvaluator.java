/*
 * Contract for evaluating expression strings, either just running them or returning a Boolean,
 * String or Integer. The eval methods report failure through the checked
 * ExpressionEvaluationException, while the evaluateStright variants declare none.
 */
package za.co.sb.platform.common.utils.expeval;

public interface ExpressionEvaluator {

    void eval(String expression) throws ExpressionEvaluationException;

    Boolean evalBoolean(String expression) throws ExpressionEvaluationException;

    String evalString(String expression) throws ExpressionEvaluationException;

    Integer evalInteger(String expression) throws ExpressionEvaluationException;

    Boolean evaluateStrightBoolean(String expression);

    String evaluateStrightString(String expression);

    Integer evaluateStrightInteger(String expression);

    Boolean isValidExpression(String expression);
}
