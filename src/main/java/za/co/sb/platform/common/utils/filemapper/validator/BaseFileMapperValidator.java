package za.co.sb.platform.common.utils.filemapper.validator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.platform.common.constants.FileMapperTemplateConstants;
import za.co.sb.platform.common.utils.expeval.ExpressionEvaluationException;
import za.co.sb.platform.common.utils.expeval.ExpressionEvaluator;
import za.co.sb.platform.common.utils.filemapper.Field;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.NBolFormats;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

/**
 * <p>
 * Base class for {@code FileMapperValidator} interface.<br/>
 * Technical notes are provided over the field names.
 * </p>
 * @see FileMapperValidator
 */
public abstract class BaseFileMapperValidator implements FileMapperTemplateConstants, FileMapperValidator {

    /** Linked file mapper format. */
    private NBolFormat format;

    /** Linked template properties. */
    private Map<String, ? extends FileMapperImportTemplatePropertyTO<?>> properties;

    /** Record being validated. */
    private FileMapperRecord record;

    /** Mapping between field ids and containing subformats. */
    protected Map<String, Set<String>> fieldSubFormats;

    /**
     * Subformats containing unique fields.
     * <p>
     * This is a not validated set.
     */
    protected Set<String> uniqueSubFormats;

    /** Conditions javascript evaluator. */
    protected NBOLConditionsJavascriptEvaluator expEval;

    /** Set when an error was found on the record and the validator breaks on the first error. */
    protected boolean fatalError;

    /** If this flag is set, then validator will stop the processing after first validation error is occurred. */
    protected boolean breakOnFirstError;

    /**
     * Envelope object to keep the field and validation data together in order to use the validations.
     */
    public class FieldValidation {

        /**
         * Field.
         * <p>
         * This instance and {@link #validation} should correspond to the same format id and subformat.
         */
        private Field field;

        /**
         * Validation data for the field {@link #field}.
         * <p>
         * This instance and {@link #field} should correspond to the same format id and subformat.
         */
        private ValidationData validation;

        /**
         * Creates new instance.
         * @param aField field definition.
         * @param aValidation validation data of the field. Can be <code>null</code>.
         */
        public FieldValidation(Field aField, ValidationData aValidation) {
            // The validation may be null, but the field may not, because getFieldID() and
            // validate() dereference it.
            field = aField;
            validation = aValidation;
        }

        /** @return returns the field id of the linked field for validation. */
        public String getFieldID() {
            return field.getId();
        }

        /** @return returns field definition. */
        public Field getField() {
            return field;
        }

        /** @return returns linked validation data. */
        public ValidationData getValidation() {
            return validation;
        }
    }

    /**
     * Creates a new instance to validate the an incoming or outgoing file mapper record.
     * @param template the linked file mapper template.
     * @param breakOnFirstError if this flag is set, then validator will stop the processing after first validation
     * error is occurred.
     * @throws NullPointerException if template is <code>null</code>.
     */
    public BaseFileMapperValidator(FileMapperImportTemplateTO<?, ?> template, boolean breakOnFirstError) {

        // Check the parameter.
        if (template == null) {
            throw new NullPointerException("The template parameter can not be null.");
        }

        // Initialize instance.
        properties = template.getProperties();

        // A null subtype or version adds nothing to the lookup key, which joins type, subtype and
        // version with no separator; e.g. type "AB", no subtype and version 2 give "AB2".
        String subType = template.getSubType() == null ? "" : template.getSubType();
        String typeVersion = template.getTypeVersion() == null ? "" : template.getTypeVersion().toString();
        // The format must be set before init() and before the evaluator is built, since both read
        // it.
        setFormat(NBolFormats.getInstance().getFormat(template.getType() + subType + typeVersion));
        init();

        // Configure evaluators.
        expEval = new NBOLConditionsJavascriptEvaluator(format);

        this.breakOnFirstError = breakOnFirstError;
    }

    /** @return returns linked format of the instance. */
    protected NBolFormat getFormat() {
        return format;
    }

    /** @return returns the record being validated. */
    protected FileMapperRecord getRecord() {
        return record;
    }

    /**
     * Sets the format configuration.
     * @param format file mapper configuration.
     */
    public void setFormat(NBolFormat format) {
        this.format = format;
    }

    /**
     * Validate a file mapper record.
     * <p>
     * Any issues are added as errors on the record.
     * </p>
     * @param record file mapper record to validate.
     */
    @Override
    public void validate(FileMapperRecord record) {
        // The record is stored on the validator and the evaluator before any validations are
        // collected, because getValidations() and every check read it.
        this.record = record;
        expEval.setRecord(record);

        for (FieldValidation fieldValidation : getBaseValidations()) {
            // fatalError is recomputed after each field rather than ending the loop, so every
            // field is still validated. When breakOnFirstError is set, it mirrors whether the
            // record has any error at that point.
            validate(fieldValidation);
            // The record is marked as fatal when it has errors and breakOnFirstError is set
            fatalError = breakOnFirstError && record.hasErrors();
        }
    }

    /**
     * Return all validations which must be performed on the given record.
     * @return returns validations that need to be performed.
     */
    protected List<FieldValidation> getBaseValidations() {

        // Return different validation if there is subformats, otherwise use base validations.
        Collection<String> names = format.getSubFormatsNames();
        int size = names.size();
        // With several subformats the subclass picks the validations for each record. With exactly
        // one, that subformat is the default; with none, the lookup name is null.
        if (size > 1) {
            return getValidations(record);
        }

        // Use default subformat, if not found then use format without subformats.
        List<FieldValidation> result = new ArrayList<FieldValidation>();
        String name = size == 1 ? names.iterator().next() : null;
        for (Field field : format.getFields()) {
            ValidationData validationData = format.getValidationDataForField(field.getId(), name);
            // A field without validation data is still listed; validate() then runs only the
            // expression check on it.
            if (validationData != null) {
                // Attaching the evaluator lets format and values conditions be evaluated against
                // the current record.
                validationData.setEvaluator(expEval);
            }
            result.add(new FieldValidation(field, validationData));
        }
        return result;
    }

    /**
     * Validate a field of format in according to given validation.
     * <p>
     * Validation is performed on a single field and stops at the first failing check.
     * </p>
     * @param fieldValidation description of validation required over a field.
     */
    protected void validate(FieldValidation fieldValidation) {

        // Don't perform any validations on group fields.
        if (fieldValidation.getField().isGroup()) {
            // Group fields skip every check, including the expression check.
            return;
        }

        // Validations are listed in the order they need to be performed. Once an error is detected then no further
        // validations needs to be performed.
        if (isExpressionInvalid(fieldValidation)) {
            // The expression check runs before the null validation test, so expression errors are
            // reported even for fields without validation data.
            return;
        }
        // A field without validation data has nothing more to check.
        if (fieldValidation.getValidation() == null) {
            return;
        }
        // isBlank() returns true for every blank or absent value, mandatory or not. The checks
        // below can therefore rely on a non-null record object with a non-blank value.
        if (isBlank(fieldValidation)) {
            return;
        }
        if (isInvalidFormat(fieldValidation)) {
            return;
        }
        // Length runs before the date, special character, type and values checks, and may cut the
        // stored value; those checks then see the cut value.
        if (isLengthInvalid(fieldValidation)) {
            return;
        }
        if (isInvalidDateFormat(fieldValidation)) {
            return;
        }
        if (isInvalidSpecialCharacters(fieldValidation)) {
            return;
        }
        if (isInvalidType(fieldValidation)) {
            return;
        }
        if (isInvalidValue(fieldValidation)) {
            return;
        }
    }

    /**
     * Checks whether the field value was marked with an expression error.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when an error was added.
     */
    protected boolean isExpressionInvalid(FieldValidation fieldValidation) {
        String fieldID = fieldValidation.getFieldID();
        FileMapperRecord record = getRecord();

        // A field with no record object has no expression state to report.
        RecordObject obj = record.getData().get(fieldID);
        if (obj == null) {
            return false;
        }

        if (obj.isExpressionError()) {
            record.addError("gERRfieldInvalidValue",
                new String[] {FileMapperUtils.getFieldNameKey(fieldID, getFormat())}, fieldID);
            return true;
        }

        return false;
    }

    /**
     * Return all validations which must be performed on the given record.
     * @param record the record to validate.
     * @return returns validations that need to be performed.
     */
    public abstract List<FieldValidation> getValidations(FileMapperRecord record);

    /**
     * Checks whether the field value is absent or blank; adds an error when such a field is mandatory.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when the field is blank.
     */
    protected boolean isBlank(FieldValidation fieldValidation) {
        // Returns false only when the record object exists and its value is not blank.
        String fieldID = fieldValidation.getFieldID();

        // When field is NOT blank.
        if (record.getData().get(fieldID) != null
                && !StringUtils.isBlank(record.getData().get(fieldID).getValue())) {
            return false;
        }

        // When field is blank but mandatory.
        if (fieldValidation.getValidation().isMandatory()) {
            record.addError("gERRmandatoryField", new String[] {FileMapperUtils.getFieldNameKey(fieldID, format)},
                fieldID);
            return true;
        }

        // An optional blank field gets no error. Returning true still ends its validation, so no
        // later check sees an absent or blank value.
        return true;
    }

    protected void addError(String key, String... fields) {
        record.addError(key, fields);
    }

    /**
     * Checks the field value against the validation data type.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when an error was added.
     */
    protected boolean isInvalidType(FieldValidation fieldValidation) {
        // Reached only after isBlank() returned false, so the record object and its value are
        // non-null here.
        String fieldID = fieldValidation.getFieldID();

        // Validate the type of field value.
        if (fieldValidation.getValidation().getType().isValid(record.getData().get(fieldID).getValue())) {
            return false;
        }

        record.addError("gERRfieldDatatype",
            new String[] {FileMapperUtils.getFieldNameKey(fieldID, format),
                    fieldValidation.getValidation().getType().name().toLowerCase()}, fieldID);
        return true;
    }

    /**
     * Checks the field value against the format condition.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when an error was added.
     */
    protected boolean isInvalidFormat(FieldValidation fieldValidation) {
        String fieldID = fieldValidation.getFieldID();
        ValidationData validationData = fieldValidation.getValidation();
        if (validationData == null) {
            return false;
        }

        RecordObject recordObject = getRecord().getData().get(fieldID);
        if (recordObject == null) {
            return false;
        }

        String recordValue = recordObject.getValue();
        // The format condition is checked only when both the value and the condition are
        // non-empty.
        if (StringUtils.isNotEmpty(recordValue) && StringUtils.isNotEmpty(validationData.getFormatCondition())
            && !validationData.isValidFormatCondition()) {
            // The error uses the validation data's own error code and takes no arguments.
            getRecord().addError(validationData.getFormatErrorCode(), new String[0], fieldID);
            return true;
        }

        return false;
    }

    /**
     * Special characters check; it never reports an error.
     * @param fieldValidation description of validation required over a field.
     * @return always returns <code>false</code>.
     */
    protected boolean isInvalidSpecialCharacters(FieldValidation fieldValidation) {
        if (fieldValidation.getValidation().isSpecialCharacters()) {
            return false;
        }

        // TBD: validation on special characters.
        return false;
    }

    /**
     * Checks date fields for a date format and a parsable date value.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when an error was added.
     */
    protected boolean isInvalidDateFormat(FieldValidation fieldValidation) {

        // Only date fields are checked.
        if (!ValidationData.Type.DATE.equals(fieldValidation.getValidation().getType())) {
            return false;
        }

        String fieldID = fieldValidation.getFieldID();
        // Every date field reaching this point must have a template property under its field id,
        // because the property is dereferenced below.
        FileMapperImportTemplatePropertyTO<?> property = properties.get(fieldID);

        // Check date format. A date field defined with static value is always ok.
        if (property.getStaticValue() != null) {
            return false;
        }

        String dateFormat = property.getDateFormat();

        // Validate the date format of field value.
        String recordValue = record.getData().get(fieldID).getValue();

        // A non-empty date value requires a date format on the template property.
        if (StringUtils.isNotEmpty(recordValue) && StringUtils.isEmpty(dateFormat)) {
            record.addError("gERRfieldDateFormat", new String[] {FileMapperUtils.getFieldNameKey(fieldID, format)},
                fieldID);
            return true;
        }

        // A record object that yields no date fails with the same error as a missing date format.
        if (record.getData().get(fieldID).getDate() == null) {
            record.addError("gERRfieldDateFormat", new String[] {FileMapperUtils.getFieldNameKey(fieldID, format)},
                fieldID);
            return true;
        }

        return false;
    }

    /**
     * Check if field length is between the range defined in the template.
     * <p>
     * If some corrections to the field value need to be done, they will done automatically according to cut type
     * defined in the template.
     * </p>
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> in two cases: <br/>
     *         1) Field length is less than minimum length; <br/>
     *         2) Field length exceeds maximum length and the cut type does not allow cutting; <br/>
     *         In other case <code>false</code> is returned.
     */
    protected boolean isLengthInvalid(FieldValidation fieldValidation) {
        String fieldID = fieldValidation.getFieldID();
        int minLength = fieldValidation.getValidation().getMinLength();
        int maxLength = fieldValidation.getValidation().getMaxLength();
        Map<String, RecordObject> data = record.getData();
        // The value is non-null here because isBlank() passed.
        String value = data.get(fieldID).getValue();
        // Length counts chars; e.g. min 3, max 10 and value "ab" give a range error.
        if (value.length() < minLength) {
            record.addError(getIncorrectRangeError(fieldID, minLength, maxLength));
            return true;
        } else if (value.length() > maxLength) {
            // Overlong values need a template property for their field id to decide the cut type.
            FileMapperImportTemplatePropertyTO<?> property = properties.get(fieldID);
            switch (property.getCutType()) {
                case 'L':
                    // 'L' keeps the leftmost chars; e.g. max 5 turns "ABCDEFGH" into "ABCDE".
                    value = StringUtils.left(value, maxLength);
                    break;
                case 'N':
                    // 'N' forbids cutting. When a minimum is set, the range error is reported
                    // instead of the maximum length error.
                    record.addError(minLength > 0 ? getIncorrectRangeError(fieldID, minLength, maxLength)
                        : getMaxLengthExceededError(fieldID, minLength, maxLength));
                    return true;
                case 'R':
                    // 'R' keeps the rightmost chars; e.g. max 5 turns "ABCDEFGH" into "DEFGH".
                    value = StringUtils.right(value, maxLength);
                    break;
                default:
                    // Any other cut type stops validation of the whole record with an exception
                    // instead of adding a record error.
                    throw new IllegalStateException(MessageFormat.format("Unexpected cut type ''{0}''.", property
                        .getCutType()));
            }
            // The cut value is written back into the record. A cut is not an error, so false is
            // returned.
            data.get(fieldID).setValue(value);
        }
        return false;
    }

    /**
     * Checks the field value against the allowed values and the values condition.
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when an error was added.
     */
    protected boolean isInvalidValue(FieldValidation fieldValidation) {
        String fieldID = fieldValidation.getFieldID();
        ValidationData validationData = fieldValidation.getValidation();
        // Values are checked only when value checking is enabled and a values list exists.
        if (validationData == null || !validationData.isValidateValues() || StringUtils.isEmpty(validationData.getValues())) {
            return false;
        }

        RecordObject recordObject = getRecord().getData().get(fieldID);
        if (recordObject == null) {
            return false;
        }

        String recordValue = recordObject.getValue();
        // String.matches must match the whole value against the options regexp. A present values
        // condition must also hold.
        if (StringUtils.isNotEmpty(recordValue) && (!recordValue.matches(validationData.getOptionsRegexp())
            || StringUtils.isNotEmpty(validationData.getValuesCondition()) && !validationData.isValidValuesCondition())) {
            getRecord().addError("gERRfieldInvalidValue",
                new String[] {FileMapperUtils.getFieldNameKey(fieldID, format)}, fieldID);
            return true;
        }

        return false;
    }

    /**
     * Returns all sub-formats which should be mapped for the message according to mapping expression provided in the
     * template.<br/>
     * If subformat or subformats cannot be determined based on the template, then <code>null</code> is returned.
     * @param expEval initialized expression evaluator for conditions and mapping expressions execution.
     * @return returns set of sub-formats which should be mapped on the message.<br/>
     *         If <code>null</code> is returned, then subformat or subformats cannot be determined based on expressions
     *         provided in the template.
     */
    protected Set<String> getMappedSubFormatsFromEvaluator(ExpressionEvaluator expEval) {
        try {
            // Get the mapping expression from the evaluator.
            String stringSubformats = expEval.evalString("mappedSubformats()");
            if (StringUtils.isEmpty(stringSubformats)) {
                // Null means the subformats could not be determined, which callers treat
                // differently from a determined set.
                return null;
            }
            // Create result set of subformats from the comma separated list.
            Set<String> subformatsFound = new HashSet<String>(Arrays.asList(stringSubformats.split(",")));

            // There may be a shadow subformat which contains all fields of primary subformat
            // and is added to mappingSubformats as well but shouldn't be considered as mapped
            Set<String> subformatsFiltered = filterShadowsOfMandatoryComplete(subformatsFound);

            // This may also be null when the format or the record is not set.
            return subformatsFiltered;
        } catch (ExpressionEvaluationException e) {
            return null;
        }
    }

    /**
     * Finds all subformats for which all mandatory fields are filled
     * but some of those fields are mapped only for other/shadow subformats.
     * Removes from subformatsFound such subformats and returns resulting set
     * (such subformats aren't considered as mapped).
     *
     * @param subformatsFound set of subformats to be filtered
     * @return filtered subformats or null if format or record is not set
     */
    @SuppressWarnings("boxing")
    protected Set<String> filterShadowsOfMandatoryComplete(Set<String> subformatsFound) {
        if (format == null || record == null) {
            return null;
        }
        // Removals go to a copy so iteration over subformatsFound is not disturbed.
        Set<String> subformatsFiltered = new HashSet<String>(subformatsFound);
        for (String subformatName : subformatsFound) {
            Set<String> mandatoryFields = format.getAllMandatoryFieldNames(subformatName);
            Set<String> mappedFields = record.getMappedFields();
            // Only subformats whose mandatory fields are all mapped are compared with the others.
            if (mappedFields.containsAll(mandatoryFields)) {
                // Mandatory fields are filled - candidate to record matching to subformat.
                // Let's check if there is another subformat with completely the same or overlapping set of MandatoryFields:
                for (String potentialShadowSubFormatName : subformatsFound) {
                    if (!potentialShadowSubFormatName.equals(subformatName)) {
                        Set<String> mandatoryFieldsForShadow = format.getAllMandatoryFieldNames(potentialShadowSubFormatName);
                        Set<String> mappedMandatoryFieldsForShadow = record.getMappedFields();
                        // This narrows the mapped fields to those that are mandatory for the other
                        // subformat.
                        mappedMandatoryFieldsForShadow.retainAll(mandatoryFieldsForShadow);
                        // The other subformat counts as a shadow when its mandatory fields include
                        // all of this one's.
                        if (mandatoryFieldsForShadow.containsAll(mandatoryFields)) {
                            // A fully mapped shadow is more specific and wins; e.g. A needs {x}, B
                            // needs {x,y}, mapped {x,y} drops A. If the shadow's mapped mandatory
                            // fields all lie within this one's, the shadow is dropped instead;
                            // e.g. mapped {x} drops B.
                            if (mappedMandatoryFieldsForShadow.containsAll(mandatoryFieldsForShadow)) {
                                // All mandatory fields of potential shadow possess non-empty values
                                // => shadow field matches better than subformatName
                                subformatsFiltered.remove(subformatName);
                            } else if (mandatoryFields.containsAll(mappedMandatoryFieldsForShadow)) {
                                // In the case of unset mandatory fields, we should remove shadows anyway
                                // as their matching is pure random
                                subformatsFiltered.remove(potentialShadowSubFormatName);
                            }
                        }
                    }
                }
            }
        }
        return subformatsFiltered;
    }

    /**
     * Computes the subformats of the template properties, keeping only the most specific subformat sets.
     * @return returns the union of the remaining subformat sets.
     */
    protected Set<String> getMappedSubFormats() {
        ArrayList<Set<String>> subFormatsSets = new ArrayList<Set<String>>();

        // Collect the subformats sets of all template properties; a set can be null.
        for (String key : properties.keySet()) {
            // A property whose field belongs to no subformat adds null, which later passes are
            // told to skip.
            Set<String> subFormats = fieldSubFormats.get(key);
            subFormatsSets.add(subFormats);
        }

        // Remove sets which contain another set. We don't exclude the null case,
        // since it can occur when for example processing a local field only.
        for (int i = 0; i < subFormatsSets.size(); ++i) {
            Set<String> subFormats = subFormatsSets.get(i);
            if (subFormats == null) {
                continue;
            }

            for (int j = 0; j < subFormatsSets.size(); ++j) {
                Set<String> subFormats2 = subFormatsSets.get(j);
                if (subFormats2 == null || subFormats.equals(subFormats2)) {
                    continue;
                }

                Set<String> intersection = new HashSet<String>((ArrayList<String>) CollectionUtils.intersection(
                    subFormats, subFormats2));

                // Remove the more generic subformat set if intersection is equal one of the sets.
                if (intersection.equals(subFormats)) {
                    // When subFormats is a subset of subFormats2, the larger and more generic set
                    // is dropped; e.g. {A} and {A,B} leave {A}.
                    subFormatsSets.remove(subFormats2);
                    --j; // subFormats2 has been removed, recheck this position again.
                    continue;
                } else if (intersection.equals(subFormats2)) {
                    // Breaking out and decrementing i makes the outer loop revisit the same index,
                    // which now holds the next set.
                    subFormatsSets.remove(subFormats);
                    --i; // subFormats has been removed, recheck this position again.
                    break;
                }
            }
        }

        // Compute union of all sets and add this into result.
        Set<String> result = new HashSet<String>();
        // The union of the remaining sets; e.g. {A}, {A,B}, {C} reduce to {A}, {C} and give {A,
        // C}.
        for (Set<String> subFormatsSet : subFormatsSets) {
            if (subFormatsSet == null) {
                continue;
            }
            result.addAll(subFormatsSet);
        }

        return result;
    }

    /**
     * Creates the maximum length error, or the range error when a minimum length is set.
     * @param fieldID field id.
     * @param minLength minimum length.
     * @param maxLength maximum length.
     * @return returns the record error.
     */
    private FileMapperRecordError getMaxLengthExceededError(String fieldID, int minLength, int maxLength) {
        if (minLength > 0) {
            return getIncorrectRangeError(fieldID, minLength, maxLength);
        }
        return new FileMapperRecordError("gERRfieldMaxlength",
                new String[] {FileMapperUtils.getFieldNameKey(fieldID, format), String.valueOf(maxLength)}, fieldID);
    }

    /**
     * Creates the length range error.
     * @param fieldID field id.
     * @param minLength minimum length.
     * @param maxLength maximum length.
     * @return returns the record error.
     */
    private FileMapperRecordError getIncorrectRangeError(String fieldID, int minLength, int maxLength) {
        return new FileMapperRecordError("gERRfieldRange",
                new String[] {FileMapperUtils.getFieldNameKey(fieldID, format), String.valueOf(minLength),
                String.valueOf(maxLength)}, fieldID);
    }

    /**
     * Fill helping data structures - subformat maps and sets.
     */
    protected void init() {
        fieldSubFormats = new HashMap<String, Set<String>>();
        uniqueSubFormats = new HashSet<String>();

        // Nothing to fill when the format has no subformats.
        if (!format.hasSubFormats()) {
            return;
        }

        // Builds, for each field id, the set of subformats containing that field.
        for (String name : format.getSubFormatsNames()) {
            for (Field field : format.getSubFormatFields(name)) {
                String fieldID = field.getId();

                // Store all subformats where the field is used.
                Set<String> subFormats = fieldSubFormats.get(fieldID);
                if (subFormats == null) {
                    subFormats = new HashSet<String>();
                    fieldSubFormats.put(fieldID, subFormats);
                }
                subFormats.add(name);
            }
        }

        // Compute also the unique subformats set i.e. a subformat with field which is not part of any other subformat.
        for (Map.Entry<String, Set<String>> entry : fieldSubFormats.entrySet()) {
            Set<String> subFormats = entry.getValue();
            // A field used by exactly one subformat marks that subformat as unique; e.g. field f
            // only in A adds A.
            if (subFormats.size() == 1) {
                uniqueSubFormats.add(subFormats.iterator().next());
            }
        }
    }

    /**
     * @param record the value to set
     */
    public void setRecord(FileMapperRecord record) {
        this.record = record;
    }

}
