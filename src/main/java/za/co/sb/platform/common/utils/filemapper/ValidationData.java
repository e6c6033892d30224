/*
 * Holds the validation rules for one field definition: its data type, length bounds, mandatory
 * flag, allowed values and JavaScript condition expressions. Each Type constant checks content
 * through one of the shared TypeValidator instances. Conditions, the error code and an optional
 * max length expression are evaluated on demand through getEvaluator. That method uses the
 * evaluator given to setEvaluator, or else this instance's own JavascriptEvaluator. Boolean and
 * string evaluation failures surface as RuntimeException, while a failing max length expression
 * falls back to the fixed maxLength.
 */
package za.co.sb.platform.common.utils.filemapper;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.common.utils.expeval.ExpressionEvaluationException;
import za.co.sb.platform.common.utils.expeval.ExpressionEvaluator;
import za.co.sb.platform.common.utils.expeval.JavascriptEvaluator;
import za.co.sb.platform.common.utils.filemapper.validator.NBOLConditionsJavascriptEvaluator;

/**
 * {@link ValidationData} used for validating fields in nbol definitions.
 *
 */
public final class ValidationData {


    /**
     * Accepts any text BigDecimal can parse, so "-12.5" and "1E3" pass and "12a" fails; only
     * NumberFormatException is caught, so a null input ends in the NullPointerException BigDecimal
     * throws.
     */
    private static final TypeValidator NUMERIC_VALIDATOR = new TypeValidator() {
        @Override
        public boolean validate(String data) {
            try {
                new BigDecimal(data);
                return true;
            }
            catch (NumberFormatException exception) {
                return false;
            }
        }
    };

    /**
     * Accepts every string; DATE also uses it, so the type check does not verify date format.
     */
    private static final TypeValidator ALPHANUMERIC_VALIDATOR = new TypeValidator() {
        @Override
        public boolean validate(String data) { return true; }
    };

    /**
     * Matches ASCII letters only, and the * lets the empty string pass: "" is valid, "abc1" is
     * not.
     */
    private static final TypeValidator ALPHABETIC_VALIDATOR = new TypeValidator() {
        @Override
        public boolean validate(String data) {
            return Pattern.matches("^[a-zA-Z]*$", data);
        }
    };


    /**
     * Compared against the upper-cased flag in isMandatory and isConditional, so "m" also counts
     * as required.
     */
    public final static String MANDATORY_FLAG_REQUIRED = "M";
    public final static String MANDATORY_FLAG_CONDITIONAL = "C";
    public final static String MANDATORY_FLAG_OPTIONAL = "O";

    private final String fieldId;

    private final Type type;
    private final int minLength;
    private final int maxLength;

    /** M, C or O mandatory flag */
    private final String mandatoryFlag;
    private final boolean subFormat; // is it a field of a sub format?

    private final boolean staticField;

    private final String defaultValue;

    private final String formatCondition;
    private final String formatErrorCodeExpression;

    /**
     * Put unescaped into the pattern built by getOptionsRegexp, so it is read as a regular
     * expression alternation such as "YES|NO".
     */
    private final String values;

    private final boolean specialCharacters;
    private final boolean validateValues;

    private final String valuesCondition;

    /**
     * When non-empty, getMaxLength evaluates this and uses it in place of maxLength.
     */
    private final String maxLengthCondition;

    /**
     * Optional override set through setEvaluator; while null, getEvaluator falls back to
     * jsEvaluator.
     */
    private ExpressionEvaluator evaluator;

    /**
     * Type for nbol fields
     */
    public enum Type {
        NUMERIC(NUMERIC_VALIDATOR),
        ALPHANUMERIC(ALPHANUMERIC_VALIDATOR),
        ALPHABETIC(ALPHABETIC_VALIDATOR),
        DATE(ALPHANUMERIC_VALIDATOR);

        private TypeValidator validator;

        private Type(TypeValidator validator) {
            this.validator = validator;
        }

        public boolean isValid(String data) {
            return validator.validate(data);
        }

        /**
         * One-letter code per type; ALPHABETIC maps to 'B' because 'A' is used by ALPHANUMERIC.
         * The default branch is reached only by a constant not listed in the switch.
         */
        public char getTypeChar() {

            char data;
            switch (this) {
                case ALPHABETIC:
                    data = 'B';
                    break;
                case ALPHANUMERIC:
                    data = 'A';
                    break;
                case DATE:
                    data = 'D';
                    break;
                case NUMERIC:
                    data = 'N';
                    break;
                default:
                    throw new RuntimeException("Invalid data type!");
            }
            return data;
        }
    }
    interface TypeValidator {
        boolean validate(String data);
    }

    /**
     * Default evaluator, one per ValidationData instance.
     */
    private JavascriptEvaluator jsEvaluator = new JavascriptEvaluator();


    /**
     * Stores every argument as given without checks; note the parameter order differs from the
     * field order, so callers must match it exactly.
     */
    public ValidationData(String fieldId, Type type, int minLength, int maxLength, String maxLengthCondition,
            String formatCondition, String formatErrorCodeExpression, String mandatoryFlag, boolean subFormat,
            String values, String valuesCondition, String defaultValue, boolean staticField, boolean specialCharacters,
            boolean validateValues ) {
        this.fieldId = fieldId;
        this.type = type;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.maxLengthCondition = maxLengthCondition;
        this.mandatoryFlag = mandatoryFlag;
        this.subFormat = subFormat;
        this.values = values;
        this.valuesCondition = valuesCondition;
        this.staticField = staticField;
        this.defaultValue = defaultValue;
        this.formatCondition = formatCondition;
        this.formatErrorCodeExpression = formatErrorCodeExpression;
        this.specialCharacters = specialCharacters;
        this.validateValues = validateValues;
    }

    public String getFormatErrorCodeExpression() {
        return formatErrorCodeExpression;
    }

    /**
     * @return the type
     */
    public Type getType() {
        return this.type;
    }

    /**
     * @return the minLength
     */
    public int getMinLength() {
        return this.minLength;
    }

    /**
     * @return the M, C, or O format mandatory flag
     */
    public String getMandatoryFlag () { return this.mandatoryFlag; }

    /**
     * @return the maxLength
     */
    public int getMaxLength() {
        // Only null or "" skip evaluation; a blank but non-empty expression is still evaluated.
        // Example: maxLength 35 with a condition yielding 70 returns 70, and if evaluation throws
        // it returns 35.
        if (!StringUtils.isEmpty(this.maxLengthCondition)) {
            try {
                return this.getEvaluator().evalInteger(this.maxLengthCondition);
            } catch (ExpressionEvaluationException exception) {
                //If error in javascript evaluator, return default maxLength
                return maxLength;
            }
        }
        return maxLength;
    }

    /** Mandatory - true if the flag is M */
    public Boolean isMandatory () {
        // Null-safe; any flag other than M or C, including null, makes both isMandatory and
        // isConditional false.
        return StringUtils.isNotEmpty(mandatoryFlag) && MANDATORY_FLAG_REQUIRED.equals(mandatoryFlag.toUpperCase());
    }

    /** Conditionally Mandatory - true if the flag is C */
    public Boolean isConditional () {
        return StringUtils.isNotEmpty(mandatoryFlag) && MANDATORY_FLAG_CONDITIONAL.equals(mandatoryFlag.toUpperCase());
    }

    public Boolean isValidValuesCondition () {
        return this.isValidCondition(this.getValuesCondition());
    }

    public Boolean isValidFormatCondition () {
        return this.isValidCondition(this.getFormatCondition());
    }

    /**
     * Evaluates the expression on every call rather than caching the result.
     */
    public String getFormatErrorCode() { return this.getEvaluatedString(this.getFormatErrorCodeExpression());}

    private String getEvaluatedString(String expression) {
        String result = null;
        try {
            // The checked evaluation exception is rethrown wrapped in RuntimeException, so callers
            // see an unchecked failure rather than a null result.
            result = this.getEvaluator().evalString(expression);
        } catch (ExpressionEvaluationException exception) {
            //If error in javascript evaluator, return null
            throw new RuntimeException(exception);
        }
        return result;
    }

    /**
     * Public so callers can evaluate any condition in this field's context, since getEvaluator
     * sets the field id first.
     */
    public Boolean isValidCondition (String javascriptCondition) {
        Boolean result = null;
        try {
            result = this.getEvaluator().evalBoolean(javascriptCondition);
        } catch (ExpressionEvaluationException exception) {
            //If error in javascript evaluator, return null
            throw new RuntimeException(exception);
        }
        return result;
    }

    public boolean isSubFormat() {
        return this.subFormat;
    }

    public String getOptionsRegexp() {

        // Example: values "YES|NO" gives "(\W|^)(?i)(YES|NO)(\W|$)", which matches "yes" in any
        // case when bounded by a non-word character or the string edge; null values yield a null
        // pattern.
        if (values != null)
            return "(\\W|^)(?i)(" + values + ")(\\W|$)";

        return null;
    }

    @Override
    public String toString() {
        // Reports the raw maxLength field, not the evaluated result of maxLengthCondition.
        return "ValidationData [regex=" + type + ", maxLength=" + maxLength
                + ", mandatoryCondition=" + mandatoryFlag
                + ", optionsRegexp=" + getOptionsRegexp()
                + ", values=" + values
                + ", staticField=" + staticField
                + ", defaultValue=" + defaultValue
                + ", formatCondition=" + formatCondition
                + ", specialCharacters=" + specialCharacters
                + "]";
    }

    public boolean isStaticField() {
        return staticField;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFormatCondition() {
        return formatCondition;
    }

    public String getValues() {
        return values;
    }

    public boolean isSpecialCharacters() {
        return specialCharacters;
    }

    public boolean isCombobox() {
        // Static fields with non-blank values are comboboxes, static fields without values are
        // edit fields, and non-static fields are neither.
        return !StringUtils.isBlank(this.getValues()) && this.isStaticField();
    }

    public boolean isEditfield() {
        return !this.isCombobox() && this.isStaticField();
    }

    public boolean isValidateValues() {
        return this.validateValues;
    }

    public String getValuesCondition() {
        return this.valuesCondition;
    }

    /**
     * When the chosen evaluator is an NBOLConditionsJavascriptEvaluator, its field context is set
     * to this fieldId on each call, before the caller evaluates anything, so expressions resolve
     * against the field that asked.
     */
    public ExpressionEvaluator getEvaluator() {
        ExpressionEvaluator chosenEvaluator;
        if (this.evaluator == null) {
            chosenEvaluator = jsEvaluator;
        } else {
            chosenEvaluator = evaluator;
        }
        if (chosenEvaluator instanceof NBOLConditionsJavascriptEvaluator) {
            ((NBOLConditionsJavascriptEvaluator) chosenEvaluator).setFieldContext(this.fieldId);
        }
        return chosenEvaluator;
    }

    /**
     * Passing null restores the default jsEvaluator.
     */
    public void setEvaluator(ExpressionEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    public String getMaxLengthCondition() {
        return this.maxLengthCondition;
    }

    public String getFieldId() {
        return this.fieldId;
    }
}
