/*
 * No-data format error; with no constructors declared, its message is null.
 */
package za.co.sb.platform.common.utils.filemapper.exception;

public class FileMapperNoDataException extends FileMapperInvalidFormatException {

    private static final long serialVersionUID = -4580148044733012101L;
}
