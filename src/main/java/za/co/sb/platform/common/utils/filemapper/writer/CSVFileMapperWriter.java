package za.co.sb.platform.common.utils.filemapper.writer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.CSVFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperConstants;

/**
 * Class for writing data to delimeted CSV file
 */
public class CSVFileMapperWriter extends PlainTextFileMapperWriter<CSVFileMapperExportTemplateTO>
{
  /**
   * Constructs new CSVFileMapperWriter with the delimeter of the template
   * @param template delimeted formatting template
   */
  public CSVFileMapperWriter(CSVFileMapperExportTemplateTO template)
  {
    super(template, template.getDelimiter());
  }

  @Override
  protected String escape(String value)
  {
    // csv escaping; a value holding the delimiter is quoted as well
    String escaped = StringEscapeUtils.escapeCsv(value);
    // escapeCsv only quotes on comma, quote, CR or LF. If it left the value unchanged but a
    // delimiter character occurs, the value is wrapped in quotes, e.g. delimiter ";" turns a;b
    // into "a;b". A null value stays null.
    return escaped != null && escaped.equals(value) && StringUtils.containsAny(value, template.getDelimiter()) ? FileMapperConstants.CSV_VALUE_QUOTES + value + FileMapperConstants.CSV_VALUE_QUOTES : escaped;
  }

  @Override
  protected FileMapperExportTableTO shrinkTable(FileMapperExportTableTO table)
  {
    return table;
  }
}
