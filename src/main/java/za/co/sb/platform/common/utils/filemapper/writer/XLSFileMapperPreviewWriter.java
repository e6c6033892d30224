/*
 * Produces a plain-text preview of a spreadsheet export with aligned columns. writeRow only
 * buffers rows and records the widest value for each column index. finalizeWrite then right-pads
 * every cell to its column width and hands the rows to the parent writer, which joins them with
 * "|" and flushes.
 */
package za.co.sb.platform.common.utils.filemapper.writer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.XLSFileMapperExportTemplateTO;

/**
 * Class for writing data to xls file using data from fields to cell method
 */
public class XLSFileMapperPreviewWriter extends PlainTextFileMapperWriter<XLSFileMapperExportTemplateTO>
{
  private static final String DELIMITER = "|";
  private List<List<String>> buffer;
  /**
   * Maps a column index to the longest cell length seen so far, and a null cell counts as length
   * 0.
   */
  private Map<Integer, Integer> maxLengths;

  /**
   * {@inheritDoc}
   */
  public XLSFileMapperPreviewWriter(XLSFileMapperExportTemplateTO template)
  {
    super(template, DELIMITER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void writeRow(List<String> cells)
  {
    // Rows are held until the end because a later row may widen any column.
    buffer.add(cells);
    for(int index = 0; index < cells.size(); index++)
    {
      Integer maxLength = maxLengths.get(index);
      if(maxLength == null)
      {
        maxLength = 0;
        maxLengths.put(index, maxLength);
      }
      final int length = StringUtils.length(cells.get(index));
      if(length > maxLength)
      {
        maxLengths.put(index, length);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void prepareForWrite() throws Exception
  {
    // The parent opens the output writer first, and the buffers are created fresh for every
    // export.
    super.prepareForWrite();
    buffer = new ArrayList<>();
    maxLengths = new HashMap<>();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finalizeWrite() throws Exception
  {
    for(List<String> cells : buffer)
    {
      for(int index = 0; index < cells.size(); index++)
      {
        Integer maxLength = maxLengths.get(index);
        // Every index here was registered in writeRow, so the width is never null. For example,
        // "ab" and "abcd" in column 0 pad "ab" to four characters.
        cells.set(index, StringUtils.rightPad(cells.get(index), maxLength));
      }
      super.writeRow(cells);
    }
    // The buffers are dropped after they are written and before the parent flushes the output.
    buffer = null;
    maxLengths = null;
    super.finalizeWrite();
  }

  @Override
  protected FileMapperExportTableTO shrinkTable(FileMapperExportTableTO table)
  {
    return table;
  }
}
