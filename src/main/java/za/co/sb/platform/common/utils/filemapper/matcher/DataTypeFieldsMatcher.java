/*
 * Matches a record by data type. The first field whose validation type is not alphanumeric decides
 * the result: a date field matches when it carries a parsed date, and any other field matches when
 * its cut text passes its type's isValid check.
 */
package za.co.sb.platform.common.utils.filemapper.matcher;

import za.co.sb.platform.common.utils.filemapper.NBolFormat;
import za.co.sb.platform.common.utils.filemapper.ValidationData;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class DataTypeFieldsMatcher extends FileMapperFieldsMatcher {

    public DataTypeFieldsMatcher(NBolFormat format) {
        super(format);
    }

    @Override
    protected boolean isFieldMatching(RecordObject object, ValidationData validationData, char cutType) {
        if (!isFieldExists(object)) {
            return false;
        }
        // Date fields are judged on the parsed Date object, not on the text, so no cutting is
        // applied to them.
        if (((validationData.getType() == ValidationData.Type.DATE))) {
            return object.getDate() != null;
        } else {
            return validationData.getType().isValid(apllyCutting(cutType,
                    object.getValue(),
                    validationData.getMaxLength()));
        }
    }

    @Override
    protected boolean isFieldEligibleForMatch(RecordObject object, ValidationData validationData) {
        return validationData.getType() != ValidationData.Type.ALPHANUMERIC;
    }

}
