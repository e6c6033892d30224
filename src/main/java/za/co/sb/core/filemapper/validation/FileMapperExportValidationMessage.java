package za.co.sb.core.filemapper.validation;

import za.co.sb.core.to.TransferObject;

/**
 * A message of the validation of an export template: its message id and parameters.
 *
 */
public abstract class FileMapperExportValidationMessage implements TransferObject {

	private static final long serialVersionUID = 1L;

	private final String messageId;

	private final String[] params;

	public FileMapperExportValidationMessage(String messageId, String[] params) {
		this.messageId = messageId;
		this.params = params;
	}

	public String getMessageId() {
		return messageId;
	}

	public String[] getParams() {
		return params;
	}
}
