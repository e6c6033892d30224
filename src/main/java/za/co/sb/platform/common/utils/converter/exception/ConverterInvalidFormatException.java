package za.co.sb.platform.common.utils.converter.exception;

/**
 * Thrown when a converter reports exception code 1: Invalid format exception.
 */
public class ConverterInvalidFormatException extends Exception{
    private static final long serialVersionUID = -8050745133978198387L;
	public ConverterInvalidFormatException() {
    }
    public ConverterInvalidFormatException(Throwable cause) {
        super(cause);
    }
}
