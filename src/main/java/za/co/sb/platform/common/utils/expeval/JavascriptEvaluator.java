/*
 * Evaluates script expressions with the JDK script engine registered as "JavaScript" and converts
 * the results to Boolean, String or Integer. The eval* methods wrap script errors and wrong result
 * types in ExpressionEvaluationException. The evaluateStright* methods call them, swallow any
 * exception and return a fallback value. Every call goes through one engine and its default
 * context, so variables defined by one expression stay visible to later ones.
 */
package za.co.sb.platform.common.utils.expeval;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class JavascriptEvaluator implements ExpressionEvaluator {

    protected ScriptEngine engine;

    public JavascriptEvaluator() {
        ScriptEngineManager factory = new ScriptEngineManager();
        // getEngineByName returns null when no engine of that name is registered.
        engine = factory.getEngineByName("JavaScript");
    }

    @Override
    public void eval(String expression) throws ExpressionEvaluationException {
        try {
            engine.eval(expression);
        } catch (ScriptException exception) {
            throw new ExpressionEvaluationException(expression, exception);
        }
    }

    @Override
    public Boolean evalBoolean(String expression) throws ExpressionEvaluationException {
        // A null expression gives null without touching the engine, so evaluateStrightBoolean also
        // returns null rather than false in this case.
        if (expression == null) {
            return null;
        }
        Boolean conditionOK = false;
        try {
            // A result that is not a Boolean, such as the number 1, fails the cast, and the
            // ClassCastException is wrapped like a script error.
            conditionOK = (Boolean) this.engine.eval(expression);
        } catch (ScriptException | ClassCastException exception) {
            throw new ExpressionEvaluationException(expression, exception);
        }
        return conditionOK;
    }

    @Override
    public String evalString(String expression) throws ExpressionEvaluationException {
        if (expression == null) {
            return null;
        }
        String result = null;
        try {
            result = (String) this.engine.eval(expression);
        } catch (ScriptException scriptException) {
            throw new ExpressionEvaluationException(expression, scriptException);
        } catch (ClassCastException exception) {
            throw new ExpressionEvaluationException(expression, exception);
        }
        return result;
    }

    @Override
    public Integer evalInteger(String expression) throws ExpressionEvaluationException {
        if (expression == null) {
            return null;
        }
        Integer result = null;
        try {
            // Any numeric result is accepted and truncated by intValue, so 2.9 gives 2; a null
            // result triggers the NullPointerException caught below.
            result = ((Number) this.engine.eval(expression)).intValue();
        } catch (ScriptException scriptException) {
            throw new ExpressionEvaluationException(expression, scriptException);
        } catch (ClassCastException | NullPointerException exception) {
            throw new ExpressionEvaluationException(expression, exception);
        }
        return result;
    }

    @Override
    public Boolean evaluateStrightBoolean(String expression) {
        try {
            return evalBoolean(expression);
        } catch (Exception exception) {
            //NOPMD - ignored
        }
        // Reached only when evalBoolean threw, so script errors and non-boolean results both read
        // as false.
        return false;
    }

    @Override
    public String evaluateStrightString(String expression) {
        try {
            return evalString(expression);
        } catch (Exception exception) {
            //NOPMD - ignored
        }
        // On failure the raw expression text comes back unchanged, so a plain literal that is not
        // valid script passes through as itself.
        return expression;
    }

    @Override
    public Integer evaluateStrightInteger(String expression) {
        try {
            return evalInteger(expression);
        } catch (Exception exception) {
            //NOPMD - ignored
        }
        return null;
    }

    @Override
    public Boolean isValidExpression(String expression) {
        try {
            // The expression is fully executed, not just parsed, so any side effects happen here;
            // a null expression makes eval throw, which is caught and gives false.
            this.engine.eval(expression);
        } catch (Exception exception) {
            return false;
        }
        return true;
    }
}
