/*
 * Checks the three record validators against a payment template of eleven fields. Each case builds
 * a template with the local template helper and starts from a full payment record made by
 * payment(), whose extra name and value pairs overwrite the defaults. The validator runs in place
 * on that record, and the test compares its error keys in order. The import validator is checked
 * for per-field rules, length handling by cut type, the fatal flag on import transactions,
 * format-specific fields and email format. The manage validator is checked for undetectable
 * records and bad expressions, and the blank validator for recording nothing.
 */
package za.co.sb.platform.common.utils.filemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.platform.common.utils.filemapper.Templates.errors;
import static za.co.sb.platform.common.utils.filemapper.Templates.module;
import static za.co.sb.platform.common.utils.filemapper.Templates.property;
import static za.co.sb.platform.common.utils.filemapper.Templates.record;
import static za.co.sb.platform.common.utils.filemapper.Templates.template;
import static za.co.sb.platform.common.utils.filemapper.Templates.value;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.validator.BlankFileMapperValidator;
import za.co.sb.platform.common.utils.filemapper.validator.FileMapperValidator;
import za.co.sb.platform.common.utils.filemapper.validator.ImportFileMapperValidator;
import za.co.sb.platform.common.utils.filemapper.validator.ManageFileMapperValidator;

class FileMapperValidatorsTest {

    /**
     * These are the field names registered as template properties. The single RD module's size of
     * 11 matches their count.
     */
    private static final String[] FUPT1_FIELDS = {"CustomerBatchRef", "ActionDate", "DebitAccountNumber", "TransactionType",
        "PaymentType", "AccountNumber", "BranchCode", "BIC", "Amount", "BeneficiaryName", "Reference"};

    /**
     * Builds a template with one RD module of size 11 and one property per field. ActionDate gets
     * a date pattern and Reference gets the given cut type, which the length test varies between
     * 'N', 'L' and 'R'. The helper has the same name as Templates.template, so it calls that one
     * by class name.
     */
    private static TableFileMapperTemplateTO template(String type, String subType, Integer version, char referenceCut) {
        TableFileMapperTemplateTO template = Templates.template(new TableFileMapperTemplateTO(), type, subType, version);
        template.setModules(Arrays.asList(module(new TableFileMapperTemplateModuleTO(), "RD", 0, 1, 11)));
        for (String field : FUPT1_FIELDS) {
            property(template, field);
        }
        property(template, "ActionDate").setDateFormat("yyyy-MM-dd");
        property(template, "Reference").setCutType(referenceCut);
        return template;
    }

    /**
     * Builds a complete payment with one value per field. The changes are extra name and value
     * pairs, turned into a map by Templates.record and copied over the defaults with putAll. For
     * example, payment("RTGS", "BIC", "") differs from the default only in its BIC.
     */
    private static FileMapperRecord payment(String paymentType, String... changes) {
        FileMapperRecord record = record("CustomerBatchRef", "B1", "ActionDate", "2026-12-01", "DebitAccountNumber", "1234567890",
                "TransactionType", "C", "PaymentType", paymentType, "AccountNumber", "0987654321", "BranchCode", "632005",
                "BIC", "SBZAZAJJ", "Amount", "10.00", "BeneficiaryName", "Ann", "Reference", "R1");
        record.getData().putAll(record(changes).getData());
        return record;
    }

    /**
     * Validators add their errors to the record itself, so returning the same record lets the
     * assertions read them.
     */
    private static FileMapperRecord validate(FileMapperValidator validator, FileMapperRecord record) {
        validator.validate(record);
        return record;
    }

    @Test
    void importValidatorChecksEveryFieldRule() {
        FileMapperValidator validator = new ImportFileMapperValidator(template("FU", "PT", 1, 'N'));
        // A full EFT record passes, and the validator sets the record's sub-format from its
        // PaymentType value.
        FileMapperRecord valid = validate(validator, payment("EFT"));
        assertEquals(Collections.emptyList(), errors(valid));
        assertEquals("EFT", valid.getSubFormat());

        // Five fields are broken at once. The expected keys come in the same order as these fields
        // appear in FUPT1_FIELDS: date, transaction type, branch code length, amount type and
        // blank name.
        FileMapperRecord invalid = payment("EFT", "ActionDate", "2026-13-01", "TransactionType", "X", "BranchCode", "63200",
                "Amount", "ten", "BeneficiaryName", " ");
        // Clearing the date puts ActionDate in the unparsed state, whatever
        // FileMapperUtils.getDate returned for month 13.
        invalid.getData().get("ActionDate").setDate(null);
        assertEquals(Arrays.asList("gERRfieldDateFormat", "gERRfieldInvalidValue", "gERRfieldRange", "gERRfieldDatatype",
                "gERRmandatoryField"), errors(validate(validator, invalid)));
        // Field errors alone leave the fatal flag unset for this FU template.
        assertFalse(validator.isFatalError());

        // A CHEQUE payment type gives only an ambiguous-mapping error. An RTGS payment with an
        // empty BIC fails as a missing mandatory field, while the EFT records above, with BIC set,
        // passed.
        assertEquals(Arrays.asList("gERRambiguousFieldMapping"), errors(validate(validator, payment("CHEQUE"))));
        assertEquals(Arrays.asList("gERRmandatoryField"), errors(validate(validator, payment("RTGS", "BIC", ""))));
    }

    @Test
    void lengthIsCutOrRefusedByCutType() {
        // The reference is twenty characters long. With cut type 'N', the RTGS record is refused
        // with a max-length error whose second parameter is the limit "16", while the EFT record
        // accepts the same value. With 'L' the first 16 characters are kept, and with 'R' the last
        // 16 are kept, so ABCD is dropped and no error is recorded.
        String reference = "ABCDEFGHIJKLMNOPQRST";
        FileMapperRecord rtgs = validate(new ImportFileMapperValidator(template("FU", "PT", 1, 'N')), payment("RTGS", "Reference", reference));
        assertEquals(Arrays.asList("gERRfieldMaxlength"), errors(rtgs));
        assertEquals("16", rtgs.getErrors().get(0).getErrorMessageParams()[1]);
        FileMapperRecord eft = validate(new ImportFileMapperValidator(template("FU", "PT", 1, 'N')), payment("EFT", "Reference", reference));
        assertEquals(Collections.emptyList(), errors(eft));

        FileMapperRecord left = validate(new ImportFileMapperValidator(template("FU", "PT", 1, 'L')), payment("RTGS", "Reference", reference));
        assertEquals("ABCDEFGHIJKLMNOP", value(left, "Reference"));
        FileMapperRecord right = validate(new ImportFileMapperValidator(template("FU", "PT", 1, 'R')), payment("RTGS", "Reference", reference));
        assertEquals("EFGHIJKLMNOPQRST", value(right, "Reference"));
        assertEquals(Collections.emptyList(), errors(right));
    }

    @Test
    void importValidatorStopsAtFirstErrorOfImportTransactionsAndChecksFormatConditions() {
        // Uses an IT template with no version. The first record holds all four values and leaves
        // the fatal flag clear. The second lacks Reference and sets the flag on the same
        // validator, so the flag carries over between calls. For this template, getValidations
        // returns 8 entries for a record.
        TableFileMapperTemplateTO transactions = template("IT", "PT", null, 'N');
        ImportFileMapperValidator validator = new ImportFileMapperValidator(transactions);
        validate(validator, record("AccountNumber", "1", "Amount", "1", "BeneficiaryName", "Ann", "Reference", "R"));
        assertFalse(validator.isFatalError());
        validate(validator, record("AccountNumber", "1", "Amount", "1", "BeneficiaryName", "Ann"));
        assertTrue(validator.isFatalError());
        assertEquals(8, validator.getValidations(record("AccountNumber", "1")).size());

        // Defines a NOTES format whose only field has no type and no length. On a new validator, a
        // Note record passes, and so does a record whose only field is not in the format.
        NBolFormat notes = new NBolFormat("NOTES", "", "1");
        notes.addField(new Field("Note", null, null), null);
        ImportFileMapperValidator withoutData = new ImportFileMapperValidator(transactions);
        withoutData.setFormat(notes);
        assertEquals(Collections.emptyList(), errors(validate(withoutData, record("Note", "free text"))));
        assertEquals(Collections.emptyList(), errors(validate(withoutData, record("Other", "x"))));

        // Adds an Email property to an IC/BF template. A well-formed address passes, and "ann at
        // example" fails with the email format key.
        TableFileMapperTemplateTO beneficiaries = template("IC", "BF", null, 'N');
        property(beneficiaries, "Email");
        FileMapperValidator counterparties = new ImportFileMapperValidator(beneficiaries);
        FileMapperRecord good = record("BeneficiaryName", "Ann", "AccountNumber", "1", "BranchCode", "632005", "Email", "ann@example.com");
        assertEquals(Collections.emptyList(), errors(validate(counterparties, good)));
        FileMapperRecord bad = record("BeneficiaryName", "Ann", "AccountNumber", "1", "BranchCode", "632005", "Email", "ann at example");
        assertEquals(Arrays.asList("gERRfieldFormat_Email"), errors(validate(counterparties, bad)));
    }

    @Test
    void manageValidatorReportsUndetectableRecordsAndBrokenExpressions() {
        TableFileMapperTemplateTO template = template("FU", "PT", 1, 'N');
        // Gives CustomerBatchRef a static value starting with "=" that refers to a header cell.
        // The CHEQUE record gets an undetectable-record error followed by an invalid-value error.
        // The value "=1 +* 2" gets only the invalid-value error. A record whose own value equals
        // the static expression passes.
        property(template, "CustomerBatchRef").setStaticValue("=header[0][0]");
        FileMapperValidator validator = new ManageFileMapperValidator(template);
        assertEquals(Arrays.asList("gERRfieldUndetectableRecord", "gERRfieldInvalidValue"), errors(validate(validator, payment("CHEQUE"))));
        assertEquals(Arrays.asList("gERRfieldInvalidValue"), errors(validate(validator, payment("EFT", "CustomerBatchRef", "=1 +* 2"))));
        assertEquals(Collections.emptyList(), errors(validate(validator, payment("RTGS", "CustomerBatchRef", "=header[0][0]"))));
        assertFalse(validator.isFatalError());

        // The shared blank validator records nothing, even for a CHEQUE type with a non-numeric
        // amount.
        FileMapperRecord untouched = validate(BlankFileMapperValidator.INSTANCE, payment("CHEQUE", "Amount", "ten"));
        assertEquals(Collections.emptyList(), errors(untouched));
    }
}
