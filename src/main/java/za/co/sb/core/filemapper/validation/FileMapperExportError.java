package za.co.sb.core.filemapper.validation;

/**
 * An error of an export template: the template can't be used until it is mended.
 *
 */
public class FileMapperExportError extends FileMapperExportValidationMessage {

	private static final long serialVersionUID = 1L;

	public FileMapperExportError(String messageId, String[] params) {
		super(messageId, params);
	}
}
