package za.co.sb.platform.common.utils.filemapper.validator;

import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;

/**
 * Interface to represent file mapper validator.
 * @see BaseFileMapperValidator
 */
public interface FileMapperValidator {

    /**
     * Validate a file mapper record.
     * <p>
     * Any issues are marked on the record using errors.
     * </p>
     *
     * @param record file mapper record to validate.
     */
    public void validate(FileMapperRecord record);

    /**
     * Indicates there are hard errors on the validated record.
     * @return returns <code>true</code> when fatal record errors were detected on record, <code>false</code> otherwise.
     */
    public boolean isFatalError();

}
