/*
 * File-mapper constants that add to the template constants. The accepted upload extensions are
 * listed without a leading dot, unlike the export extensions, and the quote character for CSV
 * values is defined here.
 */
package za.co.sb.platform.common.utils.filemapper;

import za.co.sb.platform.common.constants.FileMapperTemplateConstants;

public interface FileMapperConstants extends FileMapperTemplateConstants {

    public static final String[] CSV_FILE_EXTENTIONS = {"csv"};

    public static final String[] TXT_FILE_EXTENTIONS = {"txt"};

    public static final String[] XML_FILE_EXTENTIONS = {"xml"};

    public static final String[] XLS_FILE_EXTENTIONS = {"xls", "xlsx"};

    public static final char CSV_VALUE_QUOTES = '"';
}
