package za.co.sb.platform.common.utils.filemapper.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.Field;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;

/**
 * File mapper validator for inbound flow.<br/>
 * Implementation follows the specifications of {@link BaseFileMapperValidator} except the subformat verification.
 *
 * @see BaseFileMapperValidator
 */
public class ImportFileMapperValidator extends BaseFileMapperValidator {

    /**
     * Creates a new instance to validate the an incoming file mapper record.
     * @param template the linked file mapper template.
     * @throws NullPointerException if template is <code>null</code>.
     */
    public ImportFileMapperValidator(FileMapperImportTemplateTO<?, ?> template) {
        // Only templates of type "IT" break on the first error; StringUtils.equals also accepts a
        // null type.
        super(template, StringUtils.equals(template.getType(), "IT"));
    }

    /**
     * Overwrite the parent definition because for the inbound files the record has to map exactly one subformat,
     * which is used to select the field validations.
     * @param record the record to validate.
     * @return return the fields to validate filtered by the record subformat.
     */
    @Override
    public List<FieldValidation> getValidations(FileMapperRecord record) {

        // Evaluate all records subformats with mapping fields.
        expEval.setRecord(record);
        Set<String> mappedSubFormatNames = getMappedSubFormatsFromEvaluator(expEval);

        List<FieldValidation> fieldValidations = new ArrayList<FieldValidation>();

        // Record must map exactly one subformat.
        if (getFormat().getSubFormatsCount() > 0 && (mappedSubFormatNames == null || mappedSubFormatNames.size() != 1)) {
            // With subformats, zero, several or undetermined mapped subformats give this error and
            // an empty list, so no field of the record is checked.
            record.addError(new FileMapperRecordError("gERRambiguousFieldMapping", null));
            return fieldValidations;
        }

        // The subformat is null only when the format has no subformats.
        String subFormat = CollectionUtils.isEmpty(mappedSubFormatNames) ? null : mappedSubFormatNames.iterator().next();
        // The chosen subformat is stored on the record, and the field validations come from it
        // alone.
        record.setSubFormat(subFormat);

        // For each field defined in the configuration declared their validation.
        for (Field field : getFormat().getFields()) {
            ValidationData validationData = getFormat().getValidationDataForField(field.getId(), subFormat);
            if (validationData != null) {
                validationData.setEvaluator(expEval);
            }

            // Create a validation for a field.
            FieldValidation fieldValidation = new FieldValidation(field, validationData);
            fieldValidations.add(fieldValidation);
        }

        return fieldValidations;
    }

    @Override
    public boolean isFatalError() {
        return fatalError;
    }

}
