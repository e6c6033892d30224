/*
 * Picks the static value handler for a template: expression evaluation when the engine supports
 * the template, otherwise fixed values.
 */
package za.co.sb.platform.common.utils.filemapper.parser.staticvalue;

import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperExpressionEngine;

public class FileMapperStaticValueFactory {

    /**
     * Only static access is intended, so it cannot be instantiated.
     */
    private FileMapperStaticValueFactory() {
    }

    public static <M extends TableFileMapperTemplateModuleTO, D, R extends FileMapperTemplateRuleTO> FileMapperStaticValueHandler<M,D> getInstance(FileMapperImportTemplateTO<M, R> template, FileMapperStaticValueDataProvider<M, D> dataProvider) {
        // Only the expression handler receives the data provider, because the fixed handler reads
        // no rows.
        return FileMapperExpressionEngine.isSupported(template) ? new FileMapperExpressionStaticValueHandler<>(dataProvider)
                : new FileMapperFixedStaticValueHandler<M, D>();
    }
}
