package za.co.sb.platform.common.utils.filemapper.writer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.TableFileMapperExportTemplateTO;

/**
 * Base class for writing data to plain text formats
 *
 * @param <T>
 *          type of text template
 */
public abstract class PlainTextFileMapperWriter<T extends TableFileMapperExportTemplateTO> extends TableFileMapperWriter<T>
{
  private static final String UTF_8 = "UTF-8";
  private final static String NEW_LINE = "\r\n";
  private boolean firstRow;
  private String delimiter;
  private Writer writer;

  /**
   * construct new PlainTextFileMapperWriter
   *
   * @param template
   *          foprmatting template
   * @param delimiter
   *          delimeter to separate fields in text file
   */
  public PlainTextFileMapperWriter(T template, String delimiter)
  {
    super(template);
    this.delimiter = delimiter;
  }

  /**
   * construct new PlainTextFileMapperWriter
   *
   * @param template
   *          foprmatting template
   * @param delimiter
   *          char to separate fields in text file
   */
  public PlainTextFileMapperWriter(T template, char delimiter)
  {
    this(template, String.valueOf(delimiter));
  }

  /**
   * construct new PlainTextFileMapperWriter without delimeter
   *
   * @param template
   *          foprmatting template
   */
  public PlainTextFileMapperWriter(T template)
  {
    this(template, "");
  }

  /**
   * Initializes used variables
   *
   * See super class for details
   *
   * @throws Exception
   */
  @Override
  protected void prepareForWrite() throws Exception
  {
    super.prepareForWrite();
    writer = new OutputStreamWriter(getOutput(), UTF_8);
    firstRow = true;
  }

  /**
   * Writes row to text output
   *
   * @param cells
   *          cells in row
   * @throws IOException
   */
  @Override
  protected void writeRow(List<String> cells) throws IOException
  {
    if(!firstRow)
    {
      writer.write(NEW_LINE);
    }
    firstRow = false;

    List<String> escapedCells = new ArrayList<>(cells.size());
    for(String cell : cells)
    {
      escapedCells.add(escape(cell));
    }
    writer.write(StringUtils.join(escapedCells, delimiter));
  }

  /**
   * Escapes text before writing to plain text
   *
   * @param value
   * @return value
   */
  protected String escape(String value)
  {
    // no escaping
    return value;
  }

  /**
   * Is called after export
   *
   * @throws Exception
   */
  @Override
  protected void finalizeWrite() throws Exception
  {
    writer.flush();
    super.finalizeWrite();
  }
}
