/*
 * An export template error that also names the template part it concerns; the part is held in a
 * transient field, so it is not kept when the error is serialized.
 */
package za.co.sb.core.filemapper.validation;

/**
 * An error of a part of an export template.
 *
 */
public class FileMapperExportValidatedEntityError extends FileMapperExportError {

	private static final long serialVersionUID = 1L;

	private final transient FileMapperExportValidatedEntity validatedEntity;

	public FileMapperExportValidatedEntityError(String messageId, String[] params, FileMapperExportValidatedEntity validatedEntity) {
		super(messageId, params);
		this.validatedEntity = validatedEntity;
	}

	public FileMapperExportValidatedEntity getValidatedEntity() {
		return validatedEntity;
	}
}
