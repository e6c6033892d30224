/*
 * Imports sample CSV, fixed-length and XML files through template objects built with the Templates
 * helpers and checks the resulting records: cell positions, values carried from header, trailer
 * and batch rows into each record, static values and expressions, and the error codes of invalid
 * rows. It also covers a leading byte order mark, a row too short for its module and a single
 * batch of 20000 transactions.
 */
package za.co.sb.platform.common.utils.filemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.platform.common.utils.filemapper.Templates.cell;
import static za.co.sb.platform.common.utils.filemapper.Templates.errors;
import static za.co.sb.platform.common.utils.filemapper.Templates.importBytes;
import static za.co.sb.platform.common.utils.filemapper.Templates.importText;
import static za.co.sb.platform.common.utils.filemapper.Templates.module;
import static za.co.sb.platform.common.utils.filemapper.Templates.property;
import static za.co.sb.platform.common.utils.filemapper.Templates.rule;
import static za.co.sb.platform.common.utils.filemapper.Templates.template;
import static za.co.sb.platform.common.utils.filemapper.Templates.value;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.CSVFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;

class FileMapperImportTest {

    /**
     * Builds a comma-separated template of header, record and trailer modules whose last number
     * matches each row's cell count in the sample file: 2, 4 and 2.
     */
    private static CSVFileMapperTemplateTO paymentsCsv() {
        CSVFileMapperTemplateTO template = template(new CSVFileMapperTemplateTO(), "IT", "PT", null);
        TableFileMapperTemplateModuleTO header = module(new TableFileMapperTemplateModuleTO(), "HR", 0, 1, 2);
        TableFileMapperTemplateModuleTO record = module(new TableFileMapperTemplateModuleTO(), "RD", 0, 1, 4);
        TableFileMapperTemplateModuleTO trailer = module(new TableFileMapperTemplateModuleTO(), "TR", 0, 1, 2);
        template.setModules(Arrays.asList(header, record, trailer));
        // cell takes the row and then the column within the module, so column 1 of the header row
        // "H,BATCH01" gives BATCH01.
        cell(template, "CustomerBatchRef", header, 0, 1);
        cell(template, "AccountNumber", record, 0, 0);
        cell(template, "Amount", record, 0, 1);
        cell(template, "BeneficiaryName", record, 0, 2);
        cell(template, "Reference", record, 0, 3);
        cell(template, "PaymentDate", trailer, 0, 1);
        // The date is parsed with yyyyMMdd, yet the record keeps the raw text, as the PaymentDate
        // assertions show.
        property(template, "PaymentDate").setDateFormat("yyyyMMdd");
        // A static value fills the field without any cell in the file.
        property(template, "Currency").setStaticValue("ZAR");
        return template;
    }

    @Test
    void importsCsvWithHeaderTrailerAndStaticValues() {
        List<FileMapperRecord> records = importText(paymentsCsv(), "H,BATCH01\n"
                + "1234567890,100.50,\"Smith, John\",INV1\n"
                + "2345678901,20,Jones,INV2\n"
                + "3456789012,7.25,Brown,INV3\n"
                + ",abc,Grey,INV4\n"
                + "T,20261201\n");
        // The header and trailer lines yield no records of their own, which leaves four records
        // from six lines.
        assertEquals(4, records.size());
        FileMapperRecord first = records.get(0);
        // The quoted cell keeps its comma.
        assertEquals("Smith, John", value(first, "BeneficiaryName"));
        // Header and trailer values are copied into every record.
        assertEquals("BATCH01", value(first, "CustomerBatchRef"));
        assertEquals("ZAR", value(first, "Currency"));
        assertEquals("20261201", value(first, "PaymentDate"));
        assertNotNull(first.getData().get("PaymentDate").getDate());
        assertEquals(Collections.emptyList(), errors(first));
        assertEquals("7.25", value(records.get(2), "Amount"));
        // The fourth row has an empty AccountNumber and a non-numeric Amount; it gets a
        // mandatory-field error and then a data-type error, and the first error names
        // AccountNumber.
        assertEquals(Arrays.asList("gERRmandatoryField", "gERRfieldDatatype"), errors(records.get(3)));
        assertEquals(Collections.singleton("AccountNumber"), records.get(3).getErrors().get(0).getFields());
    }

    private static FixedLengthFileMapperTemplateTO debtorsFixedLength() {
        FixedLengthFileMapperTemplateTO template = template(new FixedLengthFileMapperTemplateTO(), "IC", "DB", null);
        FixedLengthFileMapperTemplateModuleTO header = module(new FixedLengthFileMapperTemplateModuleTO(), "HR", 0, 1, 8);
        FixedLengthFileMapperTemplateModuleTO record = module(new FixedLengthFileMapperTemplateModuleTO(), "RD", 0, 1, 30);
        FixedLengthFileMapperTemplateModuleTO trailer = module(new FixedLengthFileMapperTemplateModuleTO(), "TR", 0, 1, 4);
        template.setModules(Arrays.asList(header, record, trailer));
        // The start is inclusive and the end exclusive: characters 3 to 8 of "HDRC-001" give
        // "C-001".
        text(template, "ContractReference", header, 3, 8);
        text(template, "AccountNumber", record, 0, 10);
        text(template, "BranchCode", record, 10, 16);
        // The name takes characters 16 to 30, 14 in all, and its trailing padding is trimmed from
        // the value.
        text(template, "DebtorName", record, 16, 30);
        return template;
    }

    private static void text(FixedLengthFileMapperTemplateTO template, String field, FixedLengthFileMapperTemplateModuleTO module, int start, int end) {
        FixedLengthFileMapperTemplateRuleTO rule = rule(template, field, new FixedLengthFileMapperTemplateRuleTO(), module);
        rule.setStartIndex(start);
        rule.setEndIndex(end);
    }

    @Test
    void importsFixedLengthLinesAlsoAfterAByteOrderMark() throws Exception {
        String file = "HDRC-001\n0987654321632005%s\n1234567890051001Bob           \nT002\n";
        ByteArrayOutputStream withBom = new ByteArrayOutputStream();
        withBom.write(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        // The accented name is still 14 characters but takes more bytes in UTF-8, so the positions
        // count characters, not bytes.
        withBom.write(String.format(file, "Jos\u00e9 M\u00fcller   ").getBytes(StandardCharsets.UTF_8));
        // The same file is imported as plain ASCII and as UTF-8 behind the three byte order mark
        // bytes, and both must give identical positions.
        for (byte[] data : Arrays.asList(String.format(file, "Jose Muller   ").getBytes(StandardCharsets.US_ASCII), withBom.toByteArray())) {
            List<FileMapperRecord> records = importBytes(debtorsFixedLength(), data);
            assertEquals(2, records.size());
            assertEquals("0987654321", value(records.get(0), "AccountNumber"));
            assertEquals("632005", value(records.get(0), "BranchCode"));
            // The header's ContractReference reaches the second record as well, and that record
            // passes validation.
            assertEquals("C-001", value(records.get(1), "ContractReference"));
            assertEquals(Collections.emptyList(), errors(records.get(1)));
        }
        assertEquals("Jos\u00e9 M\u00fcller", value(importBytes(debtorsFixedLength(), withBom.toByteArray()).get(0), "DebtorName"));
        // The 16-character record line is shorter than the 30 its module expects, so the whole
        // import fails.
        assertThrows(FileMapperInvalidFormatException.class,
                () -> importText(debtorsFixedLength(), "HDRC-001\n0987654321632005\nT002\n"));
    }

    @Test
    void importsXmlAttributesTextAndKeyValues() {
        XMLFileMapperTemplateTO template = template(new XMLFileMapperTemplateTO(), "IC", "BF", null);
        XMLFileMapperTemplateModuleTO header = new XMLFileMapperTemplateModuleTO();
        header.setType("HR");
        XMLFileMapperTemplateModuleTO record = new XMLFileMapperTemplateModuleTO();
        record.setType("RD");
        // Each Beneficiary element under this path becomes one record.
        record.setXPath("/Beneficiaries/Beneficiary");
        template.setModules(Arrays.asList(header, record));
        // An @ step reads an attribute, and text() steps read element text with its entities
        // decoded.
        xpath(template, "AccountNumber", record, "/Beneficiaries/Beneficiary/@account", null);
        xpath(template, "BeneficiaryName", record, "/Beneficiaries/Beneficiary/Name/text()", null);
        xpath(template, "BranchCode", record, "/Beneficiaries/Beneficiary/Detail/Value/text()", "branch");
        // BranchCode and Reference share one XPath and differ only in the Key text their Value
        // must sit beside.
        xpath(template, "Reference", record, "/Beneficiaries/Beneficiary/Detail/Value/text()", "reference");
        String xml = "<Beneficiaries>"
                + "<Beneficiary account=\"0987654321\"><Name>Bob &amp; Co</Name>"
                + "<Detail><Key>reference</Key><Value>R-1</Value></Detail>"
                + "<Detail><Key>branch</Key><Value>632005</Value></Detail></Beneficiary>"
                + "<Beneficiary account=\"1234567890\"><Name>Ann</Name>"
                + "<Detail><Key>branch</Key><Value>051001</Value></Detail>"
                + "<Detail><Key>reference</Key><Value>R-2</Value></Detail></Beneficiary>"
                + "</Beneficiaries>";
        List<FileMapperRecord> records = importText(template, xml);
        assertEquals(2, records.size());
        assertEquals("0987654321", value(records.get(0), "AccountNumber"));
        assertEquals("Bob & Co", value(records.get(0), "BeneficiaryName"));
        assertEquals("632005", value(records.get(0), "BranchCode"));
        assertEquals("R-1", value(records.get(0), "Reference"));
        // The second beneficiary lists its Details in the other order, yet each field still gets
        // the value of its own key.
        assertEquals("051001", value(records.get(1), "BranchCode"));
        assertEquals("R-2", value(records.get(1), "Reference"));
        assertEquals(Collections.emptyList(), errors(records.get(1)));
    }

    private static void xpath(XMLFileMapperTemplateTO template, String field, XMLFileMapperTemplateModuleTO module, String xpath, String key) {
        XMLFileMapperTemplateRuleTO rule = rule(template, field, new XMLFileMapperTemplateRuleTO(), module);
        rule.setXPath(xpath);
        // Without a key the rule keeps the XPath alone; with one, it also maps the Key element's
        // path to the text that element must have.
        if (key != null) {
            StringTO keyValue = new StringTO();
            keyValue.setValue(key);
            rule.setKeyValues(Collections.singletonMap("/Beneficiaries/Beneficiary/Detail/Key/text()", keyValue));
        }
    }

    @Test
    void hierarchicalRecordsCarryTheirBatch() {
        CSVFileMapperTemplateTO template = template(new CSVFileMapperTemplateTO(), "IT", "PT", null);
        // The sample file below uses semicolons, so the delimiter is set to match.
        template.setDelimeter(';');
        // The header and trailer modules get zeros, and the sample file has no header or trailer
        // line.
        TableFileMapperTemplateModuleTO header = module(new TableFileMapperTemplateModuleTO(), "HR", 0, 0, 0);
        TableFileMapperTemplateModuleTO batch = module(new TableFileMapperTemplateModuleTO(), "RD", 0, 1, 2);
        // The batch and transaction modules are both records and differ in the number after the
        // type: 0 for the batch, 1 for the transaction.
        TableFileMapperTemplateModuleTO transaction = module(new TableFileMapperTemplateModuleTO(), "RD", 1, 1, 4);
        TableFileMapperTemplateModuleTO trailer = module(new TableFileMapperTemplateModuleTO(), "TR", 0, 0, 0);
        template.setModules(Arrays.asList(header, batch, transaction, trailer));
        cell(template, "CustomerBatchRef", batch, 0, 1);
        cell(template, "AccountNumber", transaction, 0, 0);
        cell(template, "Amount", transaction, 0, 1);
        cell(template, "BeneficiaryName", transaction, 0, 2);
        cell(template, "Reference", transaction, 0, 3);
        List<FileMapperRecord> records = importText(template,
                "B;BATCH01\n111;1;Ann;R1\n222;2;Bob;R2\nB;BATCH02\n333;3;Cid;R3\n");
        assertEquals(3, records.size());
        // Each transaction takes the reference of the latest batch row above it, and batch rows
        // yield no records themselves.
        assertEquals(Arrays.asList("BATCH01", "BATCH01", "BATCH02"), Arrays.asList(value(records.get(0), "CustomerBatchRef"),
                value(records.get(1), "CustomerBatchRef"), value(records.get(2), "CustomerBatchRef")));
        assertEquals("Cid", value(records.get(2), "BeneficiaryName"));
        // A batch row straight after another batch row, with no transaction between them, is
        // rejected as an invalid format.
        assertThrows(FileMapperInvalidFormatException.class, () -> importText(template, "B;BATCH01\nB;BATCH02\n111;1;Ann;R1\n"));
        StringBuilder manyRecords = new StringBuilder("B;BATCH01\n");
        // One batch followed by 20000 transactions must still give one record per transaction.
        for (int i = 0; i < 20000; i++) {
            manyRecords.append("111;1;Ann;R1\n");
        }
        assertEquals(20000, importText(template, manyRecords.toString()).size());
    }

    @Test
    void computesStaticValuesFromExpressions() {
        CSVFileMapperTemplateTO template = paymentsCsv();
        // Clearing the rules leaves the static value as the field's only source.
        property(template, "Reference").getRules().clear();
        // A static value starting with = is an expression; header[0][1] and record[0][0] index row
        // then column, so this gives "BATCH01-1234567890".
        property(template, "Reference").setStaticValue("=header[0][1] + '-' + record[0][0]");
        property(template, "CustomerBatchRef").getRules().clear();
        // addCurrentJulianDate appends today's year and day of year, which matches yyyyDDD in the
        // assertion below.
        property(template, "CustomerBatchRef").setStaticValue("=function.addCurrentJulianDate('B')");
        property(template, "BeneficiaryName").getRules().clear();
        // The +* makes the expression invalid, which is expected to flag the field as an
        // expression error and to report gERRfieldInvalidValue.
        property(template, "BeneficiaryName").setStaticValue("=record[0][2] +* 2");
        // The row's Reference cell is empty, so the record's Reference can only come from the
        // expression.
        List<FileMapperRecord> records = importText(template, "H,BATCH01\n1234567890,100.50,Smith,\nT,20261201\n");
        FileMapperRecord record = records.get(0);
        assertEquals("BATCH01-1234567890", value(record, "Reference"));
        assertEquals("B" + new SimpleDateFormat("yyyyDDD").format(new Date()), value(record, "CustomerBatchRef"));
        // Currency keeps its plain static value next to the expressions.
        assertEquals("ZAR", value(record, "Currency"));
        assertTrue(record.getData().get("BeneficiaryName").isExpressionError());
        assertEquals(Arrays.asList("gERRfieldInvalidValue"), errors(record));
    }
}
