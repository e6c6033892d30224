/*
 * Report exporter for fixed-length cells: it supplies a new FixedLengthLineGenerator and inherits
 * content building and file writing.
 */
package za.co.sb.platform.common.utils.export;

import za.co.sb.core.to.TransferObject;

public class FixedLengthReportExporter<TO extends TransferObject> extends ReportExporter<TO, FixedLengthCell, FixedLengthLineGenerator> {

    public FixedLengthReportExporter(ContentBuilder<TO, FixedLengthCell> contentBuilder) {
        super(contentBuilder);
    }

    @Override
    protected FixedLengthLineGenerator newLineGenerator() {
        return new FixedLengthLineGenerator();
    }
}
