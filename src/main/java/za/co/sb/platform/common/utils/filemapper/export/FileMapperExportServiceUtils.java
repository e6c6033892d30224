/*
 * Chooses an export writer from a template's concrete type and wraps it in an export service.
 * getWriter tests the template against CSV, fixed-length, XML and then XLS template types and
 * builds the matching writer; getService calls getWriter and hands the result to
 * FileMapperExportService. A null template fails with NullPointerException before any type test,
 * and an unmatched type fails with IllegalArgumentException.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.text.MessageFormat;

import za.co.sb.core.filemapper.to.CSVFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.XLSFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.writer.CSVFileMapperWriter;
import za.co.sb.platform.common.utils.filemapper.writer.FileMapperExportWriter;
import za.co.sb.platform.common.utils.filemapper.writer.FixedLengthFileMapperWriter;
import za.co.sb.platform.common.utils.filemapper.writer.XLSFileMapperPreviewWriter;
import za.co.sb.platform.common.utils.filemapper.writer.XMLFileMapperWriter;

public class FileMapperExportServiceUtils {
    private static final String TEMPLATE_IS_NULL_ERR = "The template parameter can not be null.";
    private static final String UNSUPPORTED_TEMPLATE_TYPE_ERR = "Unsupported template type {0} for {1}.";

    public static FileMapperExportWriter<?> getWriter(FileMapperTemplateTO template) {
        if (template == null) {
            throw new NullPointerException(TEMPLATE_IS_NULL_ERR);
        }
        FileMapperExportWriter<?> writer;
        // Tests run in order, so if one template type extended another, the first matching branch
        // would decide the writer.
        if (template instanceof CSVFileMapperExportTemplateTO) {
            writer = new CSVFileMapperWriter((CSVFileMapperExportTemplateTO) template);
        } else if (template instanceof FixedLengthFileMapperExportTemplateTO) {
            writer = new FixedLengthFileMapperWriter((FixedLengthFileMapperExportTemplateTO) template);
        } else if (template instanceof XMLFileMapperExportTemplateTO) {
            writer = new XMLFileMapperWriter((XMLFileMapperExportTemplateTO) template);
        } else if (template instanceof XLSFileMapperExportTemplateTO) {
            writer = new XLSFileMapperPreviewWriter((XLSFileMapperExportTemplateTO)template);
        } else {
            // {0} is filled with the template's class and {1} with its file template mapper key.
            throw new IllegalArgumentException(MessageFormat.format(UNSUPPORTED_TEMPLATE_TYPE_ERR, template.getClass(), template.getFileTemplateMapperKey()));
        }
        return writer;
    }
    
    public static FileMapperExportService getService (FileMapperTemplateTO template) {
        FileMapperExportWriter<?> writer = getWriter(template);
        // The service's null-writer check cannot fire here, since every getWriter branch either
        // builds a new writer or throws.
        return new FileMapperExportService(writer);
    }
}
