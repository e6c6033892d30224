package za.co.sb.core.filemapper.validation;

/**
 * A warning about an export template, with the option offered to the user.
 *
 */
public class FileMapperExportWarning extends FileMapperExportValidationMessage {

	private static final long serialVersionUID = 1L;

	private final int option;

	public FileMapperExportWarning(String messageId, String[] params, int option) {
		super(messageId, params);
		this.option = option;
	}

	public int getOption() {
		return option;
	}
}
