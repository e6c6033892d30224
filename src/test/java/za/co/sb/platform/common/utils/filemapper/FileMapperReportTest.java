/*
 * Feeds records to a FileMapperReportHandler and checks the FileMapperTemplateReportTO it fills:
 * title, action, record count, and per-field value columns with their message keys and groups. For
 * a file upload template it also checks the batch, instruction and ordering transaction entries.
 */
package za.co.sb.platform.common.utils.filemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static za.co.sb.platform.common.utils.filemapper.Templates.record;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperReportHandler;
import za.co.sb.platform.common.utils.filemapper.printobject.FileMapperTemplateReportTO;
import za.co.sb.platform.common.utils.filemapper.printobject.FileMapperTemplateReportTO.TwoOrFourValuesEntry;

class FileMapperReportTest {

    @Test
    void fillsTheReportOfImportedTransactions() {
        // An IT/PT template with no sub-type number gives the import transaction report.
        TableFileMapperTemplateTO template = Templates.template(new TableFileMapperTemplateTO(), "IT", "PT", null);
        FileMapperTemplateReportTO report = new FileMapperTemplateReportTO(template);
        FileMapperReportHandler handler = new FileMapperReportHandler(report, template);
        handler.onRecord(record("AccountNumber", "111", "Amount", "1.00"));
        handler.onRecord(record("AccountNumber", "222", "Amount", "2.00", "BranchCode", "632005"));
        assertEquals("INIimportTransaction", report.getTemplateTitle());
        assertEquals(2, report.getRecords());
        assertEquals("PrintLandscape", report.getAction());
        assertEquals(Arrays.asList("111", "222"), report.getEntry("AccountNumber").getValues());
        // A field missing from a record is filled with an empty string, which keeps each field's
        // values in step with the record order.
        assertEquals(Arrays.asList("", "632005"), report.getEntry("BranchCode").getValues());
        // The entry key follows the INI_format_<format>_field_<field> pattern, and the field sits
        // in the Transaction group.
        assertEquals("INI_format_ITPT_field_BranchCode", report.getEntry("BranchCode").getKey());
        assertEquals("Transaction", report.getEntry("BranchCode").getGroup());
    }

    @Test
    void fillsTheReportOfAFileUploadWithItsInstructionAndOrderingTransaction() {
        // The FU/PT template with sub-type 2 gives the file upload report.
        TableFileMapperTemplateTO template = Templates.template(new TableFileMapperTemplateTO(), "FU", "PT", 2);
        FileMapperTemplateReportTO report = new FileMapperTemplateReportTO(template);
        FileMapperReportHandler handler = new FileMapperReportHandler(report, template);
        handler.onRecord(record("CustomerBatchRef", "B1", "ActionDate", "2026-12-01", "TransactionType", "C", "AccountNumber", "222"));
        handler.onRecord(record("CustomerBatchRef", "B1", "ActionDate", "2026-12-01", "TransactionType", "D",
                "OrderingAccountNumber", "999", "AccountNumber", "111"));
        handler.onRecord(record("CustomerBatchRef", "B2", "ActionDate", "2026-12-02", "TransactionType", "C", "AccountNumber", "333"));

        assertEquals("INIfileUpload", report.getTemplateTitle());
        // The batch reference and title come from the B1 records.
        assertEquals("B1", report.getBatch().getBatchRef());
        assertEquals("INI1paymentBatchDetails", report.getBatch().getBatchTitle());
        TwoOrFourValuesEntry instruction = report.getInstructionEntries().get(0);
        // Entry keys for the upload use the FUPT form without the sub-type number.
        assertEquals("INI_format_FUPT_field_CustomerBatchRef=B1", instruction.getEntry1().getKey() + "=" + instruction.getEntry1().getValue());
        assertEquals("2026-12-01", instruction.getEntry2().getValue());
        // Only two values fill this instruction entry, so the third slot stays null.
        assertNull(instruction.getEntry3());
        TwoOrFourValuesEntry ordering = report.getOrderingTransactionEntries().get(0);
        // The D record's transaction type and ordering account make up the ordering transaction
        // entry.
        assertEquals(Arrays.asList("D", "999"), Arrays.asList(ordering.getEntry1().getValue(), ordering.getEntry2().getValue()));
        assertEquals(2, report.getRecords());
        // The B2 record adds nothing: the count stays at 2, and only the B1 account numbers
        // appear, in arrival order.
        assertEquals(Arrays.asList("222", "111"), report.getEntry("AccountNumber").getValues());
    }
}
