/*
 * Checks JavascriptEvaluator: scripts keep their state between calls, the typed evaluations
 * convert or throw, and the evaluateStright variants return fallbacks instead of throwing.
 */
package za.co.sb.platform.common.utils.expeval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JavascriptEvaluatorTest {

    @Test
    void evaluatesExpressions() throws Exception {
        ExpressionEvaluator evaluator = new JavascriptEvaluator();
        // The variable defined here stays visible to the later expressions on the same evaluator.
        evaluator.eval("var name = 'Bob';");
        assertEquals("Hello Bob", evaluator.evalString("'Hello ' + name"));
        assertTrue(evaluator.evalBoolean("name.length == 3"));
        assertEquals(Integer.valueOf(3), evaluator.evalInteger("1+2"));
        // In JavaScript 5/2 is 2.5, and evalInteger yields 2 by dropping the fraction.
        assertEquals(Integer.valueOf(2), evaluator.evalInteger("5/2"));
        assertNull(evaluator.evalInteger(null));
    }

    @Test
    void reportsInvalidExpressions() {
        ExpressionEvaluator evaluator = new JavascriptEvaluator();
        assertThrows(ExpressionEvaluationException.class, () -> evaluator.evalBoolean("1 +* 2"));
        // A numeric result is not accepted as a string.
        assertThrows(ExpressionEvaluationException.class, () -> evaluator.evalString("1+2"));
        assertFalse(evaluator.isValidExpression("1 +* 2"));
        assertFalse(evaluator.evaluateStrightBoolean("'yes'"));
        // On a failing expression the string variant hands back the expression text itself, while
        // the boolean variant gives false and the integer variant gives null.
        assertEquals("1 +* 2", evaluator.evaluateStrightString("1 +* 2"));
        assertEquals(Integer.valueOf(7), evaluator.evaluateStrightInteger("3+4"));
        assertNull(evaluator.evaluateStrightInteger("'x'"));
    }
}
