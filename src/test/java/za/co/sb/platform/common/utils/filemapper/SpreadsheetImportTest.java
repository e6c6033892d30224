/*
 * Writes a small workbook in memory with Apache POI, in both the XLSX and the older XLS format,
 * imports its bytes through Templates.importBytes and checks the records that come out. In the
 * template, the header module supplies the batch reference and the record module maps four cells
 * per row. Sheet row 0 is the header, and rows 1 and 2 each become one record that carries the
 * header's batch reference. Bytes that are not a workbook must raise
 * FileMapperInvalidFormatException.
 */
package za.co.sb.platform.common.utils.filemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static za.co.sb.platform.common.utils.filemapper.Templates.cell;
import static za.co.sb.platform.common.utils.filemapper.Templates.errors;
import static za.co.sb.platform.common.utils.filemapper.Templates.importBytes;
import static za.co.sb.platform.common.utils.filemapper.Templates.module;
import static za.co.sb.platform.common.utils.filemapper.Templates.property;
import static za.co.sb.platform.common.utils.filemapper.Templates.template;
import static za.co.sb.platform.common.utils.filemapper.Templates.value;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;

class SpreadsheetImportTest {

    /**
     * Defines three modules: a one-row HR, a one-row RD read once per data row, and an empty TR.
     * Cell rules put CustomerBatchRef in header cell 1 and the four record fields in cells 0 to 3.
     * Reference has no cell and takes the static value "Salary" on each record. PaymentDate gets
     * the pattern that matches the sheet's date style.
     */
    private static TableFileMapperTemplateTO spreadsheetTemplate() {
        TableFileMapperTemplateTO template = template(new TableFileMapperTemplateTO(), "IT", "PT", null);
        TableFileMapperTemplateModuleTO header = module(new TableFileMapperTemplateModuleTO(), "HR", 0, 1, 2);
        TableFileMapperTemplateModuleTO record = module(new TableFileMapperTemplateModuleTO(), "RD", 0, 1, 4);
        TableFileMapperTemplateModuleTO trailer = module(new TableFileMapperTemplateModuleTO(), "TR", 0, 0, 0);
        template.setModules(Arrays.asList(header, record, trailer));
        cell(template, "CustomerBatchRef", header, 0, 1);
        cell(template, "BeneficiaryName", record, 0, 0);
        cell(template, "AccountNumber", record, 0, 1);
        cell(template, "Amount", record, 0, 2);
        cell(template, "PaymentDate", record, 0, 3);
        property(template, "PaymentDate").setDateFormat("yyyy-MM-dd");
        property(template, "Reference").setStaticValue("Salary");
        return template;
    }

    /**
     * Writes one sheet named Payments: a header row holding "Batch" and "B-01", then one row per
     * entry of rows. Names and account numbers go in as strings so the leading zero survives, and
     * the amount goes in as a number.
     */
    private static byte[] workbook(Workbook workbook) throws Exception {
        Sheet sheet = workbook.createSheet("Payments");
        Row header = sheet.createRow(0);
        header.createCell(0).setCellValue("Batch");
        header.createCell(1).setCellValue("B-01");
        CellStyle dateStyle = workbook.createCellStyle();
        dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
        Object[][] rows = {{"Ann", "0987654321", 100, 2026}, {"Bob", "0123456789", 250, 2027}};
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue((String) rows[i][0]);
            row.createCell(1).setCellValue((String) rows[i][1]);
            row.createCell(2).setCellValue((Integer) rows[i][2]);
            // Month index 0 is January in GregorianCalendar, so each date falls on the 31st of the
            // first month of the row's year. The date style makes the cell a formatted date rather
            // than a bare number.
            row.createCell(3).setCellValue(new GregorianCalendar((Integer) rows[i][3], 0, 31).getTime());
            row.getCell(3).setCellStyle(dateStyle);
        }
        // The workbook is written into a buffer and closed before the bytes are returned, so
        // nothing is left open between the two formats.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        workbook.close();
        return out.toByteArray();
    }

    @Test
    void importsTheFirstSheetOfAWorkbookThroughTheConverterStandIn() throws Exception {
        // Each pass gets a fresh workbook object, so the same assertions cover both the XLSX and
        // the XLS reader. The numeric cell 100 comes back as the string "100" without decimals,
        // and the date comes back in the template's yyyy-MM-dd pattern.
        for (Workbook workbook : Arrays.<Workbook>asList(new XSSFWorkbook(), new HSSFWorkbook())) {
            List<FileMapperRecord> records = importBytes(spreadsheetTemplate(), workbook(workbook));
            assertEquals(2, records.size());
            FileMapperRecord first = records.get(0);
            assertEquals("B-01", value(first, "CustomerBatchRef"));
            assertEquals("0987654321", value(first, "AccountNumber"));
            assertEquals("100", value(first, "Amount"));
            assertEquals("2026-01-31", value(first, "PaymentDate"));
            assertEquals("Salary", value(first, "Reference"));
            assertEquals(Collections.emptyList(), errors(first));
            assertEquals("Bob", value(records.get(1), "BeneficiaryName"));
        }
        // Plain text bytes cannot be read as a workbook, so the import throws rather than
        // returning an empty list.
        assertThrows(FileMapperInvalidFormatException.class, () -> importBytes(spreadsheetTemplate(), "not a workbook".getBytes("UTF-8")));
    }
}
