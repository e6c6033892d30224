package za.co.sb.platform.common.utils.filemapper.validator;

import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;

/**
 * Blank file mapper validator.
 *
 * @see FileMapperValidator
 */
public class BlankFileMapperValidator implements FileMapperValidator {

    /** Shared instance. */
    public static final BlankFileMapperValidator INSTANCE = new BlankFileMapperValidator();

    /**
     * Creates new instance.
     */
    private BlankFileMapperValidator() {
    }

    /**
     * Do nothing.
     *
     * @param record file mapper record to validate.
     */
    @Override
    public void validate(FileMapperRecord record) {
    }

    /** @return always returns false. */
    @Override
    public boolean isFatalError() {
        return false;
    }
}
