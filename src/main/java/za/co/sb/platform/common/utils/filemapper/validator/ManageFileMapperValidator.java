package za.co.sb.platform.common.utils.filemapper.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.Field;
import za.co.sb.platform.common.utils.filemapper.FileMapperExpressionEngine;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

/**
 * File mapper validator for outbound/management flow.<br/>
 * Implementation follows the specifications of {@link BaseFileMapperValidator} except the subformat verification.<br/>
 * In this case the validations of all mapped subformats are generalized.
 *
 * @see BaseFileMapperValidator
 */
public class ManageFileMapperValidator extends BaseFileMapperValidator {

    /** Expression engine. */
    private FileMapperExpressionEngine engine;

    /**
     * Creates a new instance to validate a file mapper record.
     * @param template the linked file mapper template.
     * @throws NullPointerException if template is <code>null</code>.
     */
    public ManageFileMapperValidator(FileMapperImportTemplateTO<?, ?> template) {
        // This validator never breaks on the first error, and isFatalError() always returns false.
        super(template, false);
        // Without an engine, expression values are not evaluated, and isExpressionInvalid() always
        // returns false.
        if (FileMapperExpressionEngine.isSupported(template)) {
            engine = new FileMapperExpressionEngine();
        }
    }

    /**
     * Overwrite the parent definition.<br/>
     * Validations are generalized over all subformats mapped by the record.
     * @param record the record to validate.
     * @return return the fields to validate filtered by the record subformat criteria.
     */
    @Override
    public List<FieldValidation> getValidations(FileMapperRecord record) {
        // Evaluate all records subformats with mapping fields.
        expEval.setRecord(record);
        Set<String> mappedSubFormatNames = getMappedSubFormatsFromEvaluator(expEval);

        // An undetermined (null) result is treated the same as an empty set.
        if (getFormat().getSubFormatsCount() > 0
                && CollectionUtils.isEmpty(mappedSubFormatNames)) {
            // Error case: generate error "record undetectable" but validate
            if (getRecord() != null) {
                // The record is still validated after this error, with no subformat passed to the
                // generalized lookup.
                getRecord().addError(new FileMapperRecordError("gERRfieldUndetectableRecord", null));
            }
            return getGeneralizedFieldValidations(null, record);
        } else {
            return getGeneralizedFieldValidations(mappedSubFormatNames, record);
        }

    }

    /**
     * Returns FieldValidations for all fields which should be validated for given set of mapping subformats.
     * Validation types are generalized for the whole set of subformats.
     *
     * @param mappedSubFormatNames set of subformat names to consider.
     * @param record the current record
     *
     * @return List of field validations
     */
    private List<FieldValidation> getGeneralizedFieldValidations(Set<String> mappedSubFormatNames,
    FileMapperRecord record) {
        List<FieldValidation> fieldValidations = new ArrayList<FieldValidation>();
        for (Field field : getFormat().getFields()) {
            // Validation data is generalized over all mapped subformats instead of taken from a
            // single one.
            ValidationData validationData = getFormat().getValidationDataForGeneralizedField(field.getId(),
                    mappedSubFormatNames);
            if (validationData != null) {
                validationData.setEvaluator(expEval);
            }

            FieldValidation fieldValidation = new FieldValidation(field, validationData);
            fieldValidations.add(fieldValidation);
        }
        return fieldValidations;
    }

    @Override
    public boolean isFatalError() {
        return false;
    }

    /**
     * Evaluates field values which are expressions; an error is added when the evaluation fails.
     *
     * @param fieldValidation description of validation required over a field.
     * @return returns <code>true</code> when the field value is an expression, so no further validation is done.
     */
    @Override
    protected boolean isExpressionInvalid(FieldValidation fieldValidation) {
        if (engine == null) {
            return false;
        }

        String fieldID = fieldValidation.getFieldID();
        FileMapperRecord record = getRecord();

        RecordObject obj = record.getData().get(fieldID);
        if (obj == null) {
            return false;
        }

        String value = obj.getValue();
        // Values that are not expressions go on to the normal checks.
        if (!FileMapperExpressionEngine.isExpression(value)) {
            return false;
        }

        try {
            // The result is discarded; only whether evaluation throws matters.
            engine.evaluate(value);
        } catch (Exception e) {
            record.addError("gERRfieldInvalidValue",
                    new String[] {FileMapperUtils.getFieldNameKey(fieldID, getFormat())}, fieldID);
        }

        // Any expression value returns true, even when it evaluates without error, so blank,
        // length, type and values checks are all skipped for it.
        return true;
    }

}
