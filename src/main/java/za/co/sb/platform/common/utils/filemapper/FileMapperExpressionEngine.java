/*
 * Evaluates JEXL expressions written as template property values that begin with "=". One shared
 * JexlContext holds the header, trailer and record tables and a helper object stored under
 * "function". The table setters must run before evaluate so that expressions can read those
 * tables. Parsed expressions are cached by their trimmed text. isSupported decides whether a
 * template suits this engine.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.MapContext;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;

public class FileMapperExpressionEngine {

    private static final String EXPRESSION_PREF = "=";

    /**
     * Helper placed in the context as "function". The date is taken once at construction, so every
     * call on one instance returns the same value: year followed by three-digit day of year, e.g.
     * day 32 gives the year then "032".
     */
    public static class ExpressionFunctions {

        @SuppressWarnings("unused")
        private Date now = new Date();

        @SuppressWarnings("unused")
        private String julianDate;

        public ExpressionFunctions() {
            julianDate = new SimpleDateFormat("yyyyDDD").format(now);
        }

        @SuppressWarnings("unused")
        public String currentJulianDate() {
            return julianDate;
        }

        @SuppressWarnings("unused")
        public String addCurrentJulianDate(String prefix) {
            return prefix + julianDate;
        }
    }

    private static final int EXPRESSION_PREF_LENGTH = EXPRESSION_PREF.length();

    private static final String HEADER_EXPRESSION_KEY = "header";
    private static final String TRAILER_EXPRESSION_KEY = "trailer";
    private static final String RECORD_EXPRESSION_KEY = "record";
    private static final String FUNCTION_EXPRESSION_KEY = "function";

    private JexlEngine jexl = new JexlEngine();

    private JexlContext ctx;

    /**
     * Cache of parsed expressions keyed by trimmed source text, including the leading "=".
     */
    private Map<String, Expression> expressions = new HashMap<>();

    public FileMapperExpressionEngine() {
        this.ctx = new MapContext();
        this.ctx.set(FUNCTION_EXPRESSION_KEY, new ExpressionFunctions());
    }

    /**
     * For " =function.currentJulianDate() " the key is "=function.currentJulianDate()" and JEXL
     * parses "function.currentJulianDate()". The first character is dropped without checking, so
     * callers should test isExpression first.
     */
    protected Expression getExpression(String exp) {
        String key = exp.trim();
        Expression result = this.expressions.get(key);
        if (result == null) {
            result = this.jexl.createExpression(key.substring(EXPRESSION_PREF_LENGTH));
            this.expressions.put(key, result);
        }
        return result;
    }

    /**
     * Cells are trimmed in place, which changes the caller's lists, so each row must support set;
     * null cells stay null.
     */
    protected void setDataTable(String key, List<List<String>> data) {
        for (List<String> row : data) {
            for (int index = 0, size = row.size(); index < size; index++) {
                row.set(index, StringUtils.trim(row.get(index)));
            }
        }
        this.ctx.set(key, data);
    }

    @SuppressWarnings("unused")
    public void setHeaderData(List<List<String>> data) {
        setDataTable(HEADER_EXPRESSION_KEY, data);
    }

    @SuppressWarnings("unused")
    public void setTrailerData(List<List<String>> data) {
        setDataTable(TRAILER_EXPRESSION_KEY, data);
    }

    @SuppressWarnings("unused")
    public void setRecordData(List<List<String>> data) {
        setDataTable(RECORD_EXPRESSION_KEY, data);
    }

    public String evaluate(FileMapperImportTemplatePropertyTO<?> property) {
        Expression expression = getExpression(property.getStaticValue());
        // String.valueOf turns a null result into the text "null".
        return String.valueOf(expression.evaluate(this.ctx));
    }

    public String evaluate(String expString) {
        Expression expression = getExpression(expString);
        return String.valueOf(expression.evaluate(this.ctx));
    }

    public static boolean isExpression(String value) {
        return value != null && value.trim().startsWith(EXPRESSION_PREF);
    }

    public static boolean isExpression(FileMapperImportTemplatePropertyTO<?> property) {
        return isExpression(property.getStaticValue());
    }

    /**
     * Returns true only when every module is a table module, at most one module has type "RD", and
     * at least one property is an expression; a null template gives false.
     */
    public static <M extends FileMapperTemplateModuleTO> boolean isSupported(FileMapperImportTemplateTO<M, ?> template) {
        int counter = 0;
        if (template != null && template.getModules() != null) {
            for (M module : template.getModules()) {
                if (!(module instanceof TableFileMapperTemplateModuleTO)) {
                    return false;
                }
                if ("RD".equals(module.getType())) {
                    // Post-increment lets the first "RD" module pass, since it sees 0, and rejects
                    // the second, which sees 1.
                    if (counter++ > 0) {
                        return false;
                    }
                }
            }
        }
        // Any single expression property is enough; an empty or null property map gives false.
        if (template != null && template.getProperties() != null) {
            for (FileMapperImportTemplatePropertyTO<?> property : template.getProperties().values()) {
                if (isExpression(property)) {
                    return true;
                }
            }
        }
        return false;
    }
}
