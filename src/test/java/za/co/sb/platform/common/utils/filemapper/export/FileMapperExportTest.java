/*
 * Checks that one set of fixture records is rendered as CSV, fixed-length text, an XML document or
 * an XLS preview grid, chosen by the template type handed to
 * FileMapperExportServiceUtils.getService. Templates are built from ExportFixture helpers as
 * tables of column details that mix literals with fixture fields and carry formats, widths and
 * padding. Exported content is gzip-compressed, so each assertion gunzips it first; lines end in
 * CRLF and the last line has no terminator.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.details;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.gunzip;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.table;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.tag;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import za.co.sb.core.filemapper.to.CSVFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperExportDetailsTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.XLSFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportData;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportHierarchyRecord;

class FileMapperExportTest {

    private final ExportFixture fixture = new ExportFixture();

    /**
     * Header row of the literal HDR, the batch reference and a formatted date; one detail row per
     * payment with account, name and formatted amount; then a literal END trailer.
     */
    private CSVFileMapperExportTemplateTO csvTemplate() {
        FileMapperExportDetailsTO date = details(fixture.batchDate);
        date.setFormat("yyyymmdd");
        FileMapperExportDetailsTO amount = details(fixture.amount);
        amount.setFormat("0,000.00");
        return fixture.tables(new CSVFileMapperExportTemplateTO(), table(true, details("HDR"), details(fixture.batchRef), date),
                table(true, details(fixture.account), details(fixture.name), amount), table(false, details("END")));
    }

    @Test
    void exportsCsvLines() throws Exception {
        FileMapperExportService service = FileMapperExportServiceUtils.getService(csvTemplate());
        // Fields holding the delimiter or a quote are wrapped in quotes with inner quotes doubled,
        // so Say "hi" becomes "Say ""hi""", and the grouped amount 1,234.50 is quoted as well.
        assertEquals("HDR,B-01,20261201\r\n0987654321,\"Smith, John\",\"1,234.50\"\r\n1234,\"Say \"\"hi\"\"\",7.00\r\nEND",
                gunzip(service.export(fixture.data()).getContent()));
        CSVFileMapperExportTemplateTO semicolons = fixture.tables(new CSVFileMapperExportTemplateTO(), table(true, details("H;1"),
                details(fixture.batchRef)), table(true, details(fixture.account), details(fixture.amount)), table(false, details("END")));
        // With semicolons only H;1 needs quoting, and an amount with no format prints bare, as
        // 1234.5 and 7, without trailing zeros.
        semicolons.setDelimiter(";");
        assertEquals("\"H;1\";B-01\r\n0987654321;1234.5\r\n1234;7\r\nEND",
                gunzip(FileMapperExportServiceUtils.getService(semicolons).export(fixture.data()).getContent()));
    }

    @Test
    void exportsFixedLengthLinesWithPaddingCuttingConcatenationAndMasks() throws Exception {
        FileMapperExportDetailsTO ref = padded(details(fixture.batchRef), 8, 'T', ' ');
        FileMapperExportDetailsTO date = details(fixture.batchDate);
        date.setFormat("ddmmyyyy");
        // Leading zero padding to 8 with a left cut: 0987654321 loses its first two digits to give
        // 87654321, while 1234 becomes 00001234.
        FileMapperExportDetailsTO account = padded(details(fixture.account), 8, 'L', '0');
        account.setCutType('L');
        // Name and account joined with a slash, then cut from the right to 15: Smith,
        // John/0987654321 keeps Smith, John/098, and the 13-character Say "hi"/1234 gets two
        // trailing spaces.
        FileMapperExportDetailsTO nameAndAccount = padded(details(fixture.name, fixture.account), 15, 'T', ' ');
        nameAndAccount.setConcatValue('/');
        nameAndAccount.setCutType('R');
        FileMapperExportDetailsTO amount = padded(details(fixture.amount), 10, 'L', '0');
        // Formatted first, then zero-padded to 10: 1234.5 gives 1234.50 and then 0001234.50, and 7
        // gives 7.00 and then 0000007.00.
        amount.setFormat("0000.00");
        // The blank details entry adds no characters, so the amount directly follows the name
        // column.
        FileMapperExportTableTO detail = table(true, account, nameAndAccount, new FileMapperExportDetailsTO(), amount);
        FixedLengthFileMapperExportTemplateTO template = fixture.tables(new FixedLengthFileMapperExportTemplateTO(),
                table(true, details("H"), ref, date), detail, table(false, details("T")));

        FileMapperExportService service = FileMapperExportServiceUtils.getService(template);
        // write needs the data set beforehand and emits plain text, while export() with no
        // arguments returns the same text gzip-compressed.
        service.setData(fixture.data());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        service.write(out);
        String expected = "HB-01    01122026\r\n87654321Smith, John/0980001234.50\r\n00001234Say \"hi\"/1234  0000007.00\r\nT";
        assertEquals(expected, out.toString("UTF-8"));
        assertEquals(expected, gunzip(service.export().getContent()));
    }

    private static FileMapperExportDetailsTO padded(FileMapperExportDetailsTO details, int length, char paddingType, char paddingValue) {
        details.setLength(length);
        details.setPaddingType(paddingType);
        details.setPaddingValue(paddingValue);
        return details;
    }

    @Test
    void exportsXmlDocument() throws Exception {
        // The document has an XML declaration and two-space indentation; batch reference and
        // account become attributes, amounts keep their grouped format, and quotes in element text
        // are written as they are.
        String xml = gunzip(FileMapperExportServiceUtils.getService(fixture.xmlTemplate()).export(fixture.data()).getContent());
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Payments>\n  <Batch ref=\"B-01\">\n"
                + "    <Payment account=\"0987654321\">\n      <Name>Smith, John</Name>\n      <Amount>1,234.50</Amount>\n    </Payment>\n"
                + "    <Payment account=\"1234\">\n      <Name>Say \"hi\"</Name>\n      <Amount>7.00</Amount>\n    </Payment>\n"
                + "  </Batch>\n</Payments>", xml);
        XMLFileMapperExportTemplateTO template = fixture.xmlTemplate();
        // Adds a Ref child, bound to the batch reference, under the first tag below the root.
        template.getRoot().getChilds().get(0).getChilds().add(tag("Ref", null, details(fixture.batchRef)));
        FileMapperExportData data = fixture.data();
        // A second record carrying only BatchRef yields a batch with no payments; it is still
        // written, with its attribute and Ref child but no Payment elements.
        data.addRecord(new FileMapperExportHierarchyRecord(Collections.<String, Object>singletonMap("BatchRef", "B-02")));
        String withEmptyBatch = gunzip(FileMapperExportServiceUtils.getService(template).export(data).getContent());
        assertTrue(withEmptyBatch.endsWith("<Batch ref=\"B-02\">\n    <Ref>B-02</Ref>\n  </Batch>\n</Payments>"), withEmptyBatch);
    }

    @Test
    void exportsXlsPreviewGrid() throws Exception {
        XLSFileMapperExportTemplateTO template = fixture.tables(new XLSFileMapperExportTemplateTO(), table(true, details("Batch"),
                details(fixture.batchRef)), table(true, details(fixture.account), details(fixture.name)), table(false, details("End")));
        // Each column is padded with spaces to its widest cell, 10 for the account and 11 for the
        // name, cells are joined by a bar, and the one-cell End row is padded to 10.
        assertEquals("Batch     |B-01       \r\n0987654321|Smith, John\r\n1234      |Say \"hi\"   \r\nEnd       ",
                gunzip(FileMapperExportServiceUtils.getService(template).export(fixture.data()).getContent()));
    }
}
