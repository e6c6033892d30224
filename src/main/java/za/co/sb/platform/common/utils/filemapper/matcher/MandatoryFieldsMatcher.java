/*
 * Matches a record on a mandatory field whose allowed values are given as a regular expression,
 * testing the cut value of the first such field.
 */
package za.co.sb.platform.common.utils.filemapper.matcher;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class MandatoryFieldsMatcher extends FileMapperFieldsMatcher {

    public MandatoryFieldsMatcher(NBolFormat format) {
        super(format);
    }

    @Override
    protected boolean isFieldMatching(RecordObject object, ValidationData validationData, char cutType) {
        if (!isFieldExists(object)) {
            return false;
        }
        // Pattern.matches requires the whole cut value to match the expression, not just a part of
        // it.
        return Pattern.matches(validationData.getOptionsRegexp(),
                apllyCutting(cutType, object.getValue(), validationData.getMaxLength()));
    }

    @Override
    protected boolean isFieldEligibleForMatch(RecordObject object, ValidationData validationData) {
        // Only mandatory fields count; date fields and fields without an options pattern are
        // skipped.
        return validationData.isMandatory() && !validationData.getType().equals(ValidationData.Type.DATE) &&
                !StringUtils.isBlank(validationData.getOptionsRegexp());
    }
}
