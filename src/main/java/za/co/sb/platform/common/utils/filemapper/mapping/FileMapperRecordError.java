package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Represents an error, which can be associated with a single field, a subset of fields or
 * none of the fields of a data, which constitutes a parsed record.
 *
 */
public class FileMapperRecordError {

    public static final String UNDETECTABLE_RECORD_FORMAT_ERR = "gERRfieldUndetectableRecord";
    public static final String AMBIGUOUS_MAPPING_ERR = "gERRambiguousFieldMapping";
    public static final String FIELD_REQUIRED_ERR = "gERRmandatoryField";
    public static final String FIELD_MAX_LENGTH_ERR = "gERRfieldMaxlength";
    public static final String FIELD_RANGE_ERR = "gERRfieldRange";
    public static final String FIELD_INCORRECT_DATATYPE_ERR = "gERRfieldDatatype";
    public static final String FIELD_INCORRECT_DATEFORMAT_ERR = "gERRfieldDateFormat";
    public static final String CONDITIONAL_FIELDS_ERR = "gERRconditionalFields";
    public static final String NOT_MATCHING_OPTIONS_REGEXP = "gERRnotMatchingOptionsRegexp";
    public static final String FIELD_INCORRECT_FORMAT_ERR_PART = "gERRfieldFormat_";
    public static final String FIELD_INCORRECT_VALUE = "gERRfieldInvalidValue";

    private String key;
    private Set<String> fields;  // null or empty set means a common error
    private String[] errorMessageParams;

    /**
     * Creates a new error instance from the specified key. The error is common - it is not
     * associated with any field.
     *
     * @param key
     *            an error key.
     */
    public FileMapperRecordError(String key) {
        this(key, null);
    }

    public FileMapperRecordError(String key, String[] errorMessageParams, String... fields) {
        this(key, errorMessageParams, new HashSet<String>(Arrays.asList(fields)));
    }

    /**
     * Creates a new error instance from the specified parameters.
     *
     * @param key
     *            an error key.
     * @param fields
     *            a set that contains an id of the field, to which this error is associated;
     *            or a subset of ids of the fields, which this error is associated with;
     *            or null or an empty set, if the error is common - it is not associated
     *            with any field.
     */
    public FileMapperRecordError(String key, String[] errorMessageParams, Set<String> fields) {
        this.key = key;
        this.errorMessageParams = errorMessageParams;
        this.fields = fields == null ? Collections.<String> emptySet() : fields;
    }

    /**
     * Returns the key of this error.
     *
     * @return the key of this error.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the set, which contains an id of the field, to which this
     * error is associated; or a subset of ids of the fields, which this
     * error is associated with; or empty set, if the error is common
     *
     * @return the set of field id's.
     */
    public Set<String> getFields() {
        return fields;
    }

    /**
     * Returns true if the error is common - not associated with
     * individual fields.
     *
     * @return true if the error is common.
     */
    public boolean isCommon() {
        return CollectionUtils.isEmpty(fields);
    }

    /**
     * Returns error message parameters.
     *
     * @return list of error message parameters.
     */
    public String[] getErrorMessageParams() {
        return errorMessageParams;
    }
}
