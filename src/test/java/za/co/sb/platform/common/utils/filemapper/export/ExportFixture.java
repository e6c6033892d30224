/*
 * Provides the shared setup for the export tests. It builds a function whose fields each carry
 * their group name, hierarchical data of one batch with two child transactions, and static
 * builders for value details, one-row tables and XML tags with attributes. Tests combine these
 * builders into templates; tables() puts the detail table under the header and places the header
 * and trailer at the template root. The fields are instance fields, so a test that changes them on
 * its own fixture does not affect other tests.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import za.co.sb.core.filemapper.to.FileMapperExportDetailsTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldGroupTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableCellTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FileMapperExportValuePartTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLAttributeTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLTagTO;
import za.co.sb.core.filemapper.to.TableFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.platform.common.utils.StreamUtils;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportData;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportHierarchyRecord;

/** One export function of two groups (Batch: BatchRef, BatchDate; Txn: Account, Name, Amount), its data, and template builders. */
final class ExportFixture {

    /**
     * The same type is set on the function and on every template built here.
     */
    static final String TYPE = "PAYMENTS";

    final FileMapperExportFunctionTO function = new FileMapperExportFunctionTO();
    /**
     * Each field has a one-character type code and a length. The lengths limit generated values:
     * Account at 10 gives "B1T1@Accou" and Name at 6 gives "B1T1@N" in the export test.
     */
    final FileMapperExportFieldTO batchRef = field("BatchRef", 'A', 8);
    final FileMapperExportFieldTO batchDate = field("BatchDate", 'D', 8);
    final FileMapperExportFieldTO account = field("Account", 'A', 10);
    final FileMapperExportFieldTO name = field("Name", 'A', 6);
    final FileMapperExportFieldTO amount = field("Amount", 'N', 4);

    /**
     * Groups are ordered Batch then Txn. The table controller places Txn at level 2, and the XML
     * controller places it at level 1.
     */
    ExportFixture() {
        function.setType(TYPE);
        function.setGroups(Arrays.asList(group("Batch", batchRef, batchDate), group("Txn", account, name, amount)));
    }

    private static FileMapperExportFieldTO field(String name, char type, int length) {
        FileMapperExportFieldTO field = new FileMapperExportFieldTO();
        field.setName(name);
        field.setType(type);
        field.setLength(length);
        return field;
    }

    /**
     * Copies the group name onto each of its fields, so a field on its own tells which group it
     * belongs to.
     */
    private static FileMapperExportFieldGroupTO group(String name, FileMapperExportFieldTO... fields) {
        FileMapperExportFieldGroupTO group = new FileMapperExportFieldGroupTO();
        group.setName(name);
        group.setFields(Arrays.asList(fields));
        for (FileMapperExportFieldTO field : fields) {
            field.setGroup(name);
        }
        return group;
    }

    /** A batch B-01 of 1 December 2026 with two transactions. */
    FileMapperExportData data() {
        // Values are stored as Java objects: the date as a Date and the amounts as the Double
        // 1234.5 and the Integer 7. The names include a comma and double quotes, characters that
        // need quoting in delimited output.
        FileMapperExportHierarchyRecord batch = record("BatchRef", "B-01", "BatchDate", new GregorianCalendar(2026, 11, 1).getTime());
        batch.addChild(record("Account", "0987654321", "Name", "Smith, John", "Amount", 1234.5));
        batch.addChild(record("Account", "1234", "Name", "Say \"hi\"", "Amount", 7));
        FileMapperExportData data = new FileMapperExportData(function);
        data.addRecord(batch);
        return data;
    }

    /**
     * Pairs names and values the same way as Templates.record. Names must be Strings or the cast
     * fails.
     */
    private static FileMapperExportHierarchyRecord record(Object... namesAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new FileMapperExportHierarchyRecord(values);
    }

    /**
     * Each argument becomes one value part. A FileMapperExportFieldTO maps a field, and anything
     * else is cast to String as static text, so any other type throws ClassCastException. With no
     * arguments, the details are empty.
     */
    static FileMapperExportDetailsTO details(Object... parts) {
        FileMapperExportDetailsTO details = new FileMapperExportDetailsTO();
        for (Object part : parts) {
            FileMapperExportValuePartTO valuePart = new FileMapperExportValuePartTO();
            if (part instanceof FileMapperExportFieldTO) {
                valuePart.setField((FileMapperExportFieldTO) part);
            } else {
                valuePart.setStaticValue((String) part);
            }
            details.getValue().add(valuePart);
        }
        return details;
    }

    /**
     * Always builds one row. Each cell's index is its argument position, so the column count is
     * the number of details passed.
     */
    static FileMapperExportTableTO table(boolean recurring, FileMapperExportDetailsTO... row) {
        FileMapperExportTableTO table = new FileMapperExportTableTO();
        table.setRecurring(recurring);
        table.setRowsQuantity(1);
        table.setColumnsQuantity(row.length);
        for (int column = 0; column < row.length; column++) {
            FileMapperExportTableCellTO cell = new FileMapperExportTableCellTO();
            cell.setIndex(column);
            cell.setDetails(row[column]);
            table.getCells().add(cell);
        }
        return table;
    }

    /** A batch header table with the transaction table under it, and a static trailer table. */
    <T extends TableFileMapperExportTemplateTO> T tables(T template, FileMapperExportTableTO header, FileMapperExportTableTO detail,
            FileMapperExportTableTO trailer) {
        // The detail becomes a child of the header, one level deeper, while the trailer sits at
        // the root beside the header.
        template.setType(TYPE);
        header.getChilds().add(detail);
        template.getRootNode().getChilds().add(header);
        template.getRootNode().getChilds().add(trailer);
        return template;
    }

    /**
     * Reads the whole GZIP stream and decodes it as UTF-8, turning compressed export content back
     * into text.
     */
    static String gunzip(byte[] content) throws Exception {
        return new String(StreamUtils.readData(new GZIPInputStream(new ByteArrayInputStream(content))), "UTF-8");
    }

    /**
     * Child tags are appended in argument order; iterationGroup names the field group the tag is
     * tied to, and null leaves none.
     */
    static FileMapperExportXMLTagTO tag(String name, String iterationGroup, FileMapperExportDetailsTO details, FileMapperExportXMLTagTO... childs) {
        FileMapperExportXMLTagTO tag = new FileMapperExportXMLTagTO();
        tag.setName(name);
        tag.setIterationFieldGroup(iterationGroup);
        tag.setDetails(details);
        tag.getChilds().addAll(Arrays.asList(childs));
        return tag;
    }

    /**
     * Returns the tag rather than the attribute, so calls can nest as in xmlTemplate; adding the
     * same name twice gives two attributes.
     */
    static FileMapperExportXMLTagTO attribute(FileMapperExportXMLTagTO tag, String name, FileMapperExportDetailsTO details) {
        FileMapperExportXMLAttributeTO attribute = new FileMapperExportXMLAttributeTO();
        attribute.setName(name);
        attribute.setDetails(details);
        tag.getAttrs().add(attribute);
        return tag;
    }

    /** Payments, a Batch tag per batch with a Payment tag per transaction. */
    XMLFileMapperExportTemplateTO xmlTemplate() {
        // The format groups thousands and keeps two decimals, so the generated amount 1111 is
        // printed as "1,111.00".
        FileMapperExportDetailsTO amountDetails = details(amount);
        amountDetails.setFormat("0,000.00");
        FileMapperExportXMLTagTO payment = attribute(tag("Payment", "Txn", details(),
                tag("Name", null, details(name)), tag("Amount", null, amountDetails)), "account", details(account));
        FileMapperExportXMLTagTO batch = attribute(tag("Batch", "Batch", details(), payment), "ref", details(batchRef));
        XMLFileMapperExportTemplateTO template = new XMLFileMapperExportTemplateTO();
        template.setType(TYPE);
        template.setRoot(tag("Payments", null, details(), batch));
        return template;
    }
}
