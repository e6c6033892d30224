package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Represents a parsed record for a file mapper. Has a data field - a map from a field name to a value of the field -
 * and a list of error messages generated during parsing or later validation of the record. Also contains a subFormat
 * - a name describing what the parsed record represents.
 * 
 */
public class FileMapperRecord {

	private Map<String, RecordObject> data;
	private String subFormat;
	private List<FileMapperRecordError> errors = new ArrayList<FileMapperRecordError>();

	public FileMapperRecord(Map<String, RecordObject> data) {
		this.data = data;
	}

	/**
	 * Adds an error to the error list associated with this record.
	 * 
	 * @param error
	 *            an error that should be added to the error list associated with this record.
	 */
	public void addError(FileMapperRecordError error) {
		errors.add(error);
	}

	public void addError(String key, String[] errorMessageParams, String... fields) {
	    errors.add(new FileMapperRecordError(key, errorMessageParams, fields));
	}
	
	/**
	 * Returns a list of errors associated with this record.
	 * 
	 * @return a list of errors associated with this record.
	 */
	public List<FileMapperRecordError> getErrors() {
		return errors;
	}

	/**
	 * Returns a map from a field name to a value of the field, which is represented by this record.
	 * 
	 * @return a map from a field name to a value of the field, which is represented by this record.
	 */
	public Map<String, RecordObject> getData() {
		return data;
	}

	/**
	 * Returns a name of the subFormat for this record.
	 * 
	 * @return a name of the subFormat for this record.
	 */
	public String getSubFormat() {
		return subFormat;
	}

	/**
	 * Sets a sub format of this record.
	 * 
	 * @param subFormat
	 *            a sub format of this record.
	 */
	public void setSubFormat(String subFormat) {
		this.subFormat = subFormat;
	}

	/**
	 * Returns true if the errors list is not empty.
	 * 
	 * @return true if the errors list is not empty.
	 */
	public boolean hasErrors() {
		return !errors.isEmpty();
	}

    /**
     * Returns a list of common errors. These are the errors that are not attributed to
     * individual fields.
     *
     * @return a list of common errors.
     */
    public List<FileMapperRecordError> getCommonErrors() {
        List<FileMapperRecordError> result = new ArrayList<FileMapperRecordError>();

        for (FileMapperRecordError recordError : errors) {
            if (recordError.isCommon()) {
                result.add(recordError);
            }
        }

        return result;
    }

    /**
     * Returns a list of errors associated with the specified field.
     *
     * @param field
     *            an id of a field.
     * @return a list of errors associated with the specified field.
     */
    public List<FileMapperRecordError> getFieldErrors(String field) {
        List<FileMapperRecordError> result = new ArrayList<FileMapperRecordError>();

        for (FileMapperRecordError recordError : errors) {
            if (recordError.getFields().contains(field)) {
                result.add(recordError);
            }
        }

        return result;
    }
    
	/**
	 * This method returns a set of fields, for the data object representing this file mapper record,
	 * which contain a non-empty value.
	 * 
	 * @return a set of fields, for the data object representing this file mapper record,
	 * which contain a non-empty value.
	 */
	public Set<String> getMappedFields() {
	    Set<String> allFields = data.keySet();
	    Set<String> mappedFields = new HashSet<String> ();
        for (String field : allFields) {
            RecordObject fieldData = data.get(field);
            if (fieldData != null && StringUtils.isNotEmpty(fieldData.getValue())) {
                mappedFields.add(field);
            }
       }
        return mappedFields;
	}
}
