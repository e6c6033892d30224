/*
 * Contract for handlers that feed module data in and then resolve property static values.
 */
package za.co.sb.platform.common.utils.filemapper.parser.staticvalue;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

/**
 * Static value handler
 *
 * @param <M> - Module Implementation
 * @param <D> - Data type format
 */
public interface FileMapperStaticValueHandler<M extends TableFileMapperTemplateModuleTO, D> {
    public void handleHeaderModule(M module);
    public void handleTrailerTable(M module);
    /**
     * Supplies the current record's rows, bounded by start and end index, within the given module.
     */
    public void setRecordRows(M module, int startIndex, int endIndex);
    public RecordObject getStaticValue(FileMapperImportTemplatePropertyTO<?> property);
}
