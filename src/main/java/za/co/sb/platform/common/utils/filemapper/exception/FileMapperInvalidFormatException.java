/*
 * Unchecked format error for file mapper code, whose message can be built from a MessageFormat
 * template.
 */
package za.co.sb.platform.common.utils.filemapper.exception;

import java.text.MessageFormat;

public class FileMapperInvalidFormatException extends FileMapperException {

    private static final long serialVersionUID = -5295974452907266298L;

    public FileMapperInvalidFormatException() {
        super();
    }

    /**
     * Fills {0}, {1} from params in order, so ("Bad {0}", 5) gives "Bad 5".
     */
    public FileMapperInvalidFormatException(final String template, final Object ... params) {
        super(MessageFormat.format(template, params));
    }

    public FileMapperInvalidFormatException(final Throwable cause) {
        super(cause);
    }
}
