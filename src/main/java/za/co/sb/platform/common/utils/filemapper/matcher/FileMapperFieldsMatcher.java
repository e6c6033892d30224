/*
 * Base for checks that decide whether a parsed record fits a format. match walks the record's
 * fields and asks the subclass which fields count. The subclass then tests the chosen field's
 * value against the validation data the format holds for that field id, after the value is cut to
 * the maximum length.
 */
package za.co.sb.platform.common.utils.filemapper.matcher;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRuleTO;
import za.co.sb.platform.common.constants.FileMapperTemplateConstants;
import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public abstract class FileMapperFieldsMatcher implements FileMapperTemplateConstants {

    private final NBolFormat format;

    public FileMapperFieldsMatcher(NBolFormat format) {
        this.format = format;
    }

    /**
     * Returns false for an empty record or when no field is eligible; otherwise only the first
     * eligible field, in the map's iteration order, decides the result.
     */
    public boolean match(Map<String, RecordObject> data,
                         Map<String, ? extends FileMapperImportTemplatePropertyTO<? extends FileMapperTemplateRuleTO>> props) {
        if (data.isEmpty()) {
            return false;
        }
        for (String fieldId : data.keySet()) {
            RecordObject recordObject = data.get(fieldId);
            ValidationData validationData = getFormat().getValidationDataForField(fieldId);
            if (!isFieldEligibleForMatch(recordObject, validationData)) {
                continue;
            }
            return isFieldMatching(recordObject, validationData, props.get(fieldId).getCutType());
        }
        return false;
    }

    protected abstract boolean isFieldEligibleForMatch(RecordObject object, ValidationData validationData);

    /**
     * A max length of 0 means no limit. Example: ABCDEFG with max 5 gives ABCDE for L and CDEFG
     * for R; any other cut type keeps the full value.
     */
    protected String apllyCutting(char cutType, String value, int maxLength) {
        if (maxLength != 0 && (value.length() > maxLength)) {
            switch (cutType) {
                case 'L':
                    return StringUtils.left(value, maxLength);
                case 'R':
                    return StringUtils.right(value, maxLength);
            }
        }
        return value;
    }

    protected boolean isFieldExists(RecordObject object) {
        return !(object == null || !StringUtils.isNotBlank(object.getValue()));
    }

    protected abstract boolean isFieldMatching(RecordObject object, ValidationData validationData, char cutType);

    protected NBolFormat getFormat() {
        return format;
    }

}
