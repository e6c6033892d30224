/*
 * Tests the export side: previewing a CSV table template, writing generated debug data as XML,
 * validating table and XML templates, and the queries that the table and XML editors make. Each
 * test builds its template from the fixture's builders and passes fixture.function with it to a
 * service or a structure controller. ids reduces validation messages to their ids, so whole lists
 * can be compared in order.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.attribute;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.details;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.gunzip;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.table;
import static za.co.sb.platform.common.utils.filemapper.export.ExportFixture.tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.filemapper.to.CSVFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperExportDetailsTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableCellTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLTagTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.validation.FileMapperExportError;
import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportDebugTestData;

class FileMapperExportTemplateTest {

    /**
     * JUnit creates a new instance for each test method, so the change writesGeneratedTestData
     * makes to a group's fields stays within that test.
     */
    private final ExportFixture fixture = new ExportFixture();

    private static List<String> ids(List<? extends FileMapperExportValidationMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (FileMapperExportValidationMessage message : messages) {
            ids.add(message.getMessageId());
        }
        return ids;
    }

    @Test
    void previewFillsTheTemplateWithPlaceholders() {
        // Preview fills fields with placeholders. Text fields get "X1" repeated and cut to the
        // field length, so BatchRef at 8 gives "X1X1X1X1" and Name at 6 gives "X1X1X1". The date
        // field shows today, with the format "yyyymmdd" expected to print as yyyyMMdd. Amount
        // becomes 1111 and prints as "1,111.00", quoted because of its comma.
        FileMapperExportDetailsTO date = details(fixture.batchDate);
        date.setFormat("yyyymmdd");
        FileMapperExportTableTO header = table(true, details("HDR"), details(fixture.batchRef), date);
        FileMapperExportDetailsTO amount = details(fixture.amount);
        amount.setFormat("0,000.00");
        CSVFileMapperExportTemplateTO template = fixture.tables(new CSVFileMapperExportTemplateTO(), header,
                table(true, details(fixture.account), details(fixture.name), amount), table(false, details("END")));
        // Rows are expected to end with CRLF, and the non-recurring trailer is expected as a
        // single END line after the detail row.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("HDR,X1X1X1X1," + today + "\r\nX1X1X1X1X1,X1X1X1,\"1,111.00\"\r\nEND",
                FileMapperExportServiceUtils.getService(template).preview(fixture.function));
    }

    @Test
    void writesGeneratedTestData() throws Exception {
        // Export content is gzip-compressed. With a count of 2, the output holds four Payment
        // tags. Generated values join a record prefix, "@" and the field name, cut to the field
        // length: BatchRef at 8 gives "B1@Batch".
        FileMapperExportService service = FileMapperExportServiceUtils.getService(fixture.xmlTemplate());
        String xml = gunzip(service.export(new FileMapperExportDebugTestData(fixture.function, 2)).getContent());
        assertEquals(4, xml.split("<Payment ").length - 1);
        assertTrue(xml.contains("<Batch ref=\"B1@Batch\">"));
        assertTrue(xml.contains("<Payment account=\"B1T1@Accou\">\n      <Name>B1T1@N</Name>\n      <Amount>1,111.00</Amount>"));

        // A field type code the generator does not know makes building the test data throw
        // IllegalArgumentException.
        FileMapperExportFieldTO unknown = new FileMapperExportFieldTO();
        unknown.setType('X');
        fixture.function.getGroups().get(0).setFields(Collections.singletonList(unknown));
        assertThrows(IllegalArgumentException.class, () -> new FileMapperExportDebugTestData(fixture.function, 1));
    }

    @Test
    void validatesTableTemplates() {
        // Sets up three tables with problems. The header mixes the Batch field BatchRef with the
        // Txn field Name, the detail has an empty second cell, and the trailer puts BatchDate and
        // Amount into one cell.
        FileMapperExportTableTO detail = table(true, details(fixture.account), new FileMapperExportDetailsTO());
        FileMapperExportTableTO batch = table(true, details(fixture.batchRef), details(fixture.name));
        FileMapperExportTableTO mixture = table(false, details(fixture.batchDate, fixture.amount));
        CSVFileMapperExportTemplateTO template = fixture.tables(new CSVFileMapperExportTemplateTO(), batch, detail, mixture);
        FileMapperExportTableStructureController controller = new FileMapperExportTableStructureController(fixture.function, template);

        // validateTemplate returns messages with repeats and also attaches them to the cells they
        // concern; the trailer's single cell holds one. removeDuplicates is expected to list each
        // id once, here in alphabetical order. Of the six messages, filterErrors keeps 2 and
        // filterWarnings keeps 4.
        List<FileMapperExportValidationMessage> messages = controller.validateTemplate();
        assertEquals(Arrays.asList("gERRMixedFieldsSection", "gERREmptyTablesOrColumnsUnfixedFileTypes", "gERRParentInChildMixture",
                "gERREmptyTablesOrColumnsUnfixedFileTypes", "gERRNumberWithDateMixture", "gERREmptyTablesOrColumnsUnfixedFileTypes"),
                ids(messages));
        assertEquals("Name", messages.get(0).getParams()[0]);
        assertEquals(1, mixture.getCells().iterator().next().getValidationMessages().size());
        assertEquals(Arrays.asList("gERREmptyTablesOrColumnsUnfixedFileTypes", "gERRMixedFieldsSection", "gERRNumberWithDateMixture",
                "gERRParentInChildMixture"), ids(FileMapperExportStructureController.removeDuplicates(messages)));
        List<FileMapperExportError> repeated = new ArrayList<>();
        for (String id : Arrays.asList("A", "B", "C", "A", "B")) {
            repeated.add(new FileMapperExportError(id, new String[] {"p"}));
        }
        assertEquals(Arrays.asList("A", "B", "C"), ids(FileMapperExportStructureController.removeDuplicates(repeated)));
        assertEquals(2, FileMapperExportStructureController.filterErrors(messages).size());
        assertEquals(4, FileMapperExportStructureController.filterWarnings(messages).size());
    }

    @Test
    void validatesXmlTemplates() {
        // The Batch tag iterates group Batch but holds Account from Txn and carries two attributes
        // named "id". The root also holds an unnamed tag and a second Batch tag. The mixed-fields
        // message comes first with the params Account and Batch, each duplicate is reported twice,
        // and two messages stay on the Batch tag.
        FileMapperExportXMLTagTO batch = attribute(attribute(tag("Batch", "Batch", details(fixture.account)), "id", details()), "id", details());
        XMLFileMapperExportTemplateTO template = new XMLFileMapperExportTemplateTO();
        template.setRoot(tag("Payments", null, details(), batch, tag("", null, details()), tag("Batch", null, details())));
        List<FileMapperExportValidationMessage> messages = new FileMapperExportXmlStructureController(fixture.function, template).validateTemplate();
        assertEquals(Arrays.asList("gERRMixedFieldsIterationXML", "gERRDuplicateAttributeName", "gERRDuplicateAttributeName",
                "gERREmptyElementName", "gERRDuplicateTagName", "gERRDuplicateTagName"), ids(messages));
        assertEquals(Arrays.asList("Account", "Batch"), Arrays.asList(messages.get(0).getParams()));
        assertEquals(2, batch.getValidationMessages().size());
    }

    @Test
    void helpsTheTableEditor() {
        FileMapperExportTableTO header = table(true, details("HDR"), details(fixture.batchRef));
        FileMapperExportTableTO detail = table(true, details(fixture.account), new FileMapperExportDetailsTO(), details(fixture.amount));
        FileMapperExportTableTO trailer = table(false, details("END"));
        CSVFileMapperExportTemplateTO template = fixture.tables(new CSVFileMapperExportTemplateTO(), header, detail, trailer);
        FileMapperExportTableStructureController controller = new FileMapperExportTableStructureController(fixture.function, template);

        // Txn is the second table level. The header has children down two levels and the detail
        // has one parent level. Parents are listed nearest first, ending at the root. Only the
        // header may be set recurring. The header iterates at level 0, the trailer does not, and
        // the detail counts as an iterating header.
        assertEquals(2, controller.getGroupLevel(fixture.function.getGroups().get(1)));
        assertEquals(2, controller.getMaxChildsLevel(header));
        assertEquals(1, controller.getMaxParentsLevel(detail));
        assertEquals(Arrays.asList(header, template.getRootNode()), controller.getParentNodes(detail));
        assertEquals(Arrays.asList("Batch", "Txn"), new ArrayList<>(controller.getGroupNameList()));
        assertTrue(controller.canSetRecurring(header));
        assertFalse(controller.canSetRecurring(detail));
        assertTrue(controller.isIteratingTableLevel0(header));
        assertFalse(controller.isIteratingTableLevel0(trailer));
        assertTrue(controller.isIteratingHeader(detail));
        // Cells are keyed by column then row, so key (1, 0) is the detail's empty middle cell. Its
        // row holds mapped data in other cells, but its column holds none.
        FileMapperExportTableCellTO empty = detail.getCellsMapping().get(new FileMapperExportTableCellTO.Key(1, 0));
        assertTrue(controller.hasMappedDataInRow(detail, empty));
        assertFalse(controller.hasMappedDataInColumn(detail, empty));

        // removeEmptyColumns returns a table of two cells without column 1. The Amount cell is the
        // same instance still under key (2, 0), so the kept cells are neither copied nor
        // renumbered.
        FileMapperExportTableTO shrunk = controller.removeEmptyColumns(detail);
        assertEquals(2, shrunk.getCells().size());
        assertEquals(null, shrunk.getCellsMapping().get(new FileMapperExportTableCellTO.Key(1, 0)));
        assertSame(detail.getCellsMapping().get(new FileMapperExportTableCellTO.Key(2, 0)),
                shrunk.getCellsMapping().get(new FileMapperExportTableCellTO.Key(2, 0)));
    }

    @Test
    void helpsTheXmlEditor() {
        XMLFileMapperExportTemplateTO template = fixture.xmlTemplate();
        FileMapperExportXmlStructureController controller = new FileMapperExportXmlStructureController(fixture.function, template);
        FileMapperExportXMLTagTO batch = template.getRoot().getChilds().get(0);
        FileMapperExportXMLTagTO payment = batch.getChilds().get(0);
        FileMapperExportXMLTagTO name = payment.getChilds().get(0);

        // Txn sits at XML level 1. The root selects no groups and has both disabled, and the Batch
        // tag selects Batch. Payment has Batch disabled, while Name below it has both groups
        // selected. iterationAlreadyCoveredByParent is true for Batch under Payment and false for
        // Txn, which Payment iterates itself.
        assertEquals(1, controller.getGroupLevel("Txn"));
        assertEquals(Collections.emptyList(), new ArrayList<>(controller.getSelectedGroupsList(template.getRoot())));
        assertEquals(Arrays.asList("Batch", "Txn"), new ArrayList<>(controller.getDisabledGroupsList(template.getRoot())));
        assertEquals(Arrays.asList("Batch"), new ArrayList<>(controller.getSelectedGroupsList(batch)));
        assertEquals(Arrays.asList("Batch"), new ArrayList<>(controller.getDisabledGroupsList(payment)));
        assertEquals(Arrays.asList("Batch", "Txn"), new ArrayList<>(controller.getSelectedGroupsList(name)));
        assertTrue(controller.iterationAlreadyCoveredByParent(payment, "Batch"));
        assertFalse(controller.iterationAlreadyCoveredByParent(payment, "Txn"));
    }
}
