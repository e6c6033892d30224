/*
 * Writes a report to a file: the content builder turns the report transfer object into lines with
 * the exporter's line generator, and the lines are appended in order. Subclasses fix the cell and
 * generator types through newLineGenerator.
 */
package za.co.sb.platform.common.utils.export;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;

import za.co.sb.core.to.TransferObject;
import za.co.sb.platform.common.utils.io.IOUtils;

public abstract class ReportExporter<TO extends TransferObject, C extends Cell, LG extends LineGenerator<C>> {

    private static final String ERR_MSG = "An error has been occured during exporting!";

    /**
     * The field initializer runs inside the base constructor before any subclass fields are
     * assigned, so newLineGenerator must not rely on subclass state.
     */
    protected LG lineGenerator = newLineGenerator();

    protected ContentBuilder<TO, C> contentBuilder;

    public ReportExporter(ContentBuilder<TO, C> contentBuilder) {
        this.contentBuilder = contentBuilder;
    }

    public void doExport(TO reportTo, File file) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(file);
            Collection<String> lines = contentBuilder.build(reportTo, lineGenerator);
            for (String line : lines) {
                // append adds no separator, so each line must carry its own line ending.
                writer.append(line);
            }
            // PrintWriter hides IOExceptions from writes, so checkError is the only signal that
            // writing failed; it also flushes first.
            if (writer.checkError()) {
                throw new RuntimeException(ERR_MSG);
            }
        } catch (FileNotFoundException exc) {
            throw new RuntimeException(ERR_MSG, exc);
        } finally {
            IOUtils.close(writer);
        }
    }

    protected abstract LG newLineGenerator();
}
