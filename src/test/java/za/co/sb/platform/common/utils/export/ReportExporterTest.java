/*
 * Exports a three-row report as CSV and as fixed-length text into a temporary file, then compares
 * the file's whole content, including line ends, quoting and padding.
 */
package za.co.sb.platform.common.utils.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.to.TransferObject;

class ReportExporterTest {

    static class Report implements TransferObject {
        private static final long serialVersionUID = 1L;
        /**
         * Holds one String array per line, header first; a null entry stands for an empty cell.
         */
        final List<String[]> rows;

        Report(String[]... rows) {
            this.rows = Arrays.asList(rows);
        }
    }

    private static final Report REPORT = new Report(new String[] {"Name", "Amount"},
            new String[] {"Smith, John", "12.50"}, new String[] {"Say \"hi\"", null});

    @TempDir
    File dir;

    /**
     * Writes to a fresh file in the JUnit temporary directory and reads it back as UTF-8.
     */
    private String export(ReportExporter<Report, ?, ?> exporter) throws Exception {
        File file = new File(dir, "report");
        exporter.doExport(REPORT, file);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void exportsCsvLines() throws Exception {
        String text = export(new CSVReportExporter<Report>(new ContentBuilder<Report, CSVCell>() {
            @Override
            protected void build(Report report, List<String> lines, LineGenerator<CSVCell> generator) {
                for (int i = 0; i < report.rows.size(); i++) {
                    String[] row = report.rows.get(i);
                    // The second generate argument marks the last line, which the expected text
                    // shows ending without CRLF while every earlier line ends with one.
                    lines.add(generator.generate(Arrays.asList(CellFactory.csv(row[0]), CellFactory.csv(row[1])),
                            i == report.rows.size() - 1));
                }
            }
        }));
        // Every cell is followed by a comma; cells holding a comma or a quote are quoted, with
        // inner quotes doubled, and the null amount comes out empty.
        assertEquals("Name,Amount,\r\n\"Smith, John\",12.50,\r\n\"Say \"\"hi\"\"\",,", text);
    }

    @Test
    void exportsFixedLengthLines() throws Exception {
        String text = export(new FixedLengthReportExporter<Report>(new ContentBuilder<Report, FixedLengthCell>() {
            @Override
            protected void build(Report report, List<String> lines, LineGenerator<FixedLengthCell> generator) {
                for (String[] row : report.rows) {
                    // Amount has no alignment given and comes out right-aligned: "12.50" in width
                    // 7 becomes two spaces then 12.50, and the null becomes seven spaces.
                    lines.add(generator.generate(Arrays.asList(CellFactory.fixedLength(row[0], 12, FixedLengthCell.Alignment.LEFT),
                            CellFactory.fixedLength(row[1], 7))));
                }
            }
        }));
        // Unlike in the CSV case, every line here ends with CRLF, the last one included.
        assertEquals("Name         Amount\r\nSmith, John   12.50\r\nSay \"hi\"           \r\n", text);
    }
}
