/*
 * Shared export settings: the comma delimiter and file extensions, which include the leading dot.
 */
package za.co.sb.platform.common.utils.export;

public interface ExportConstants {

    public static final char COMMA_DELIMITER = ',';

    public static final String CSV_EXTENSION = ".csv";

    public static final String TXT_EXTENSION = ".txt";
}
