package za.co.sb.platform.common.utils.filemapper.writer;

import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperExportTemplateTO;

/**
 * Class for writing data to fixed length format
 */
public class FixedLengthFileMapperWriter extends PlainTextFileMapperWriter<FixedLengthFileMapperExportTemplateTO>
{
  /**
   * constructs new FixedLengthFileMapperWriter base on template
   *
   * @param template
   *          template document
   */
  public FixedLengthFileMapperWriter(FixedLengthFileMapperExportTemplateTO template)
  {
    super(template);
  }

  @Override
  protected FileMapperExportTableTO shrinkTable(FileMapperExportTableTO table)
  {
    return structureController.removeEmptyColumns(table);
  }
}
