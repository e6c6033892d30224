/*
 * Checked exception for a parsing failure, built from a message, a wrapped cause, or both.
 */
package za.co.sb.platform.common.fileimport;

public class ParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParsingException(String message) {
		super(message);
	}

	public ParsingException(Throwable tr) {
		super(tr);
	}

	public ParsingException(String message, Throwable cause) {
		super(message, cause);
	}

}
