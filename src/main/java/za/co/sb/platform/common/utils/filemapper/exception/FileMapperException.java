/*
 * Unchecked exception for the file mapper, so callers need not declare it; each constructor passes
 * its message and cause straight to RuntimeException.
 */
package za.co.sb.platform.common.utils.filemapper.exception;

public class FileMapperException extends RuntimeException {

    private static final long serialVersionUID = -8297326643441734816L;

    public FileMapperException() {
        super();
    }

    public FileMapperException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public FileMapperException(final String message) {
        super(message);
    }

    public FileMapperException(final Throwable cause) {
        super(cause);
    }
}
