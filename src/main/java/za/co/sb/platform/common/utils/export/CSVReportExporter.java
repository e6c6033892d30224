/*
 * Report exporter specialised for CSV that pairs CSV-escaped cells with a comma-delimited line
 * generator. Each generated line therefore carries a trailing comma.
 */
package za.co.sb.platform.common.utils.export;

import za.co.sb.core.to.TransferObject;

public class CSVReportExporter<TO extends TransferObject> extends ReportExporter<TO, CSVCell, DelimitedLineGenerator<CSVCell>> {

    public CSVReportExporter(ContentBuilder<TO, CSVCell> contentBuilder) {
        super(contentBuilder);
    }

    @Override
    protected DelimitedLineGenerator<CSVCell> newLineGenerator() {
        return new DelimitedLineGenerator<CSVCell>(ExportConstants.COMMA_DELIMITER);
    }
}
