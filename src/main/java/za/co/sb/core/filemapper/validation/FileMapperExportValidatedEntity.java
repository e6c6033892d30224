package za.co.sb.core.filemapper.validation;

import java.util.List;

/**
 * A part of an export template that carries the messages of its validation.
 *
 */
public interface FileMapperExportValidatedEntity {

	/**
	 * Each part carries its own list, so messages stay with their part.
	 */
	List<FileMapperExportValidationMessage> getValidationMessages();

	void setValidationMessages(List<FileMapperExportValidationMessage> validationMessages);

}
