/*
 * Checked exception for an import with an unsupported version; the constructors pass a message, a
 * cause, or both to Exception.
 */
package za.co.sb.platform.common.fileimport;

public class UnsupportedVersionException extends Exception {

	private static final long serialVersionUID = -6074480438205602955L;

	public UnsupportedVersionException(String message) {
		super(message);
	}

	public UnsupportedVersionException(Throwable tr) {
		super(tr);
	}

	public UnsupportedVersionException(String message, Throwable cause) {
		super(message, cause);
	}

}
