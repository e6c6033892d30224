/*
 * Gives each property's configured static value unchanged, so it needs no row data and its setup
 * methods do nothing.
 */
package za.co.sb.platform.common.utils.filemapper.parser.staticvalue;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class FileMapperFixedStaticValueHandler<M extends TableFileMapperTemplateModuleTO, D> implements FileMapperStaticValueHandler<M, D> {

    @Override
    public void handleHeaderModule(M module) {        
    }

    @Override
    public void handleTrailerTable(M module) {        
    }

    @Override
    public void setRecordRows(M module, int startIndex, int endIndex) {       
    }

    @Override
    public RecordObject getStaticValue(FileMapperImportTemplatePropertyTO<?> property) {
        String value = property.getStaticValue();
        // A missing static value gives null rather than an empty RecordObject, unlike an
        // expression handler's failure result.
        return value == null ? null : new RecordObject(value);
    }
}
