/*
 * Exercises the file mapper helpers outside a full import: the NBolFormats definitions, error
 * messages looked up through a LocalizationProvider, key-value groups in a sample XML, the date,
 * key and cell helpers of FileMapperUtils, and AccountTrimmer.
 */
package za.co.sb.platform.common.utils.filemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.platform.common.utils.LocalizationProvider;
import za.co.sb.platform.common.utils.filemapper.account.AccountTrimmer;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.parser.XMLFileMapperParser;
import za.co.sb.platform.common.utils.filemapper.parser.XMLFileMapperParser.XMLElement;
import za.co.sb.platform.common.utils.filemapper.parser.XMLStructurePreprocessor;

class FileMapperHelpersTest {

    @Test
    void loadsEveryShippedNBolFormat() {
        NBolFormats formats = NBolFormats.getInstance();
        // Every listed format must load under its own name and define a mandatory AccountNumber
        // field.
        for (String name : Arrays.asList("ITPT", "FUPT1", "FUPT2", "ITCN", "FUCN1", "FUCN2", "ICBF", "ICDB")) {
            NBolFormat format = formats.getFormat(name);
            assertEquals(name, format.getName());
            assertTrue(format.hasField("AccountNumber"));
            assertTrue(format.getValidationDataForField("AccountNumber").isMandatory());
        }
        NBolFormat upload = formats.getFormat("FUPT1");
        // Sub-format names and group children must come back in exactly the order these list and
        // string comparisons expect.
        assertEquals(Arrays.asList("EFT", "RTGS"), Arrays.asList(upload.getSubFormatsNames().toArray()));
        assertTrue(upload.getFieldById("Instruction").isGroup());
        assertEquals("[CustomerBatchRef, ActionDate, DebitAccountNumber]", upload.getFieldById("Instruction").getChildren().toString());
        // getSubTypes pairs the "FU" prefix with the number "1" and yields the PT1 and CN1
        // entries.
        assertEquals(Arrays.asList("PT1", "CN1"), Arrays.asList(formats.getSubTypes("FU", "1").keySet().toArray()));
        assertThrows(IllegalArgumentException.class, () -> formats.getFormat("XXPT"));
    }

    @Test
    void formatsErrorMessagesThroughTheProvider() {
        final Map<String, String> texts = new HashMap<>();
        texts.put("INI_format_ITPT_field_AmountErrorLabel", "Amount");
        texts.put("INI_format_ITPT_field_Reference", "Reference");
        // The provider throws for any key not in the map and formats a message as its key followed
        // by the argument array, which makes the expected strings readable.
        FileMapperErrorMessageUtils utils = new FileMapperErrorMessageUtils(new LocalizationProvider() {
            public String retrieveValue(String key) {
                if (!texts.containsKey(key)) {
                    throw new IllegalArgumentException(key);
                }
                return texts.get(key);
            }

            public String retrieveInternationalizedMessage(String key, String[] arguments) {
                return key + Arrays.toString(arguments);
            }
        });
        // The field argument resolves through its ErrorLabel key to "Amount", while the range
        // bounds pass through unchanged.
        assertEquals("gERRfieldRange[Amount, 1, 15]", utils.getErrorMessage(new FileMapperRecordError("gERRfieldRange",
                new String[] {"INI_format_ITPT_field_Amount", "1", "15"}, "Amount")));
        // Two field arguments turn the code into gERRconditionalFields2; Reference has only a
        // plain key and Amount only an ErrorLabel key, yet both resolve.
        assertEquals("gERRconditionalFields2[Reference, Amount]", utils.getErrorMessage(new FileMapperRecordError(
                "gERRconditionalFields", new String[] {"INI_format_ITPT_field_Reference", "INI_format_ITPT_field_Amount"})));
        assertEquals("gERRambiguousFieldMapping", utils.getErrorMessageObject(new FileMapperRecordError("gERRambiguousFieldMapping")).getErrorCode());
        // With no arguments the provider receives a null array, which Arrays.toString prints as
        // "null".
        assertEquals("gERRambiguousFieldMappingnull", utils.getErrorMessage(new FileMapperRecordError("gERRambiguousFieldMapping")));
    }

    @Test
    void detectsKeyValueGroupsInASampleXml() throws Exception {
        // Each Detail holds a Key and a Value, the shape read as a key-value group below, and
        // &amp; checks that entities are decoded.
        String xml = "<Payment><Name>Bob</Name>"
                + "<Detail><Key>branch</Key><Value>632005</Value></Detail>"
                + "<Detail><Key>R&amp;D levy</Key><Value>R-1</Value></Detail></Payment>";
        XMLElement root = new XMLFileMapperParser.XMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        XMLStructurePreprocessor preprocessor = new XMLStructurePreprocessor(root);
        XMLElement projection = preprocessor.process();
        assertFalse(preprocessor.isAnyDuplicateRemoved());
        List<XMLElement> details = projection.getChilds("Detail");
        assertEquals(2, details.size());
        XMLElement value = details.get(1).getChilds("Value").get(0);
        // Paths carry no positional index and end in text() for text nodes.
        assertEquals("/Payment/Detail/Value/text()", value.getPath());
        // The Value's key map pairs the sibling Key's path with that Key's decoded text; the Name
        // element on the next line is in no such group and gives null.
        assertEquals(Collections.singletonMap("/Payment/Detail/Key/text()", "R&D levy"), XMLStructurePreprocessor.getKeyValuesForChild(value));
        assertNull(XMLStructurePreprocessor.getKeyValuesForChild(projection.getChilds("Name").get(0)));
    }

    @Test
    void readsDatesAndBuildsKeys() {
        assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 3).getTime(), FileMapperUtils.getDate("2026-02-03", "yyyy-MM-dd"));
        // Parsing is strict: a single-digit month and day fail the pattern and give null instead
        // of throwing.
        assertNull(FileMapperUtils.getDate("2026-2-3", "yyyy-MM-dd"));
        // An out-of-range date such as 30 February is rejected, not rolled over into March.
        assertNull(FileMapperUtils.getDate("2026-02-30", "yyyy-MM-dd"));
        assertNull(FileMapperUtils.getDate("2026-02-03", null));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // "Current date + 1" means tomorrow, and the comparison is made at day precision through
        // the yyyy-MM-dd system format.
        assertEquals(day.format(tomorrow.getTime()), FileMapperUtils.getDateStringSystemFormat(FileMapperUtils.getDateForStatic("Current date + 1")));
        assertNull(FileMapperUtils.getDateForStatic("Yesterday"));

        NBolFormat format = NBolFormats.getInstance().getFormat("FUPT1");
        // Trailing digits are dropped from the field id, and the key uses FUPT without the
        // sub-type number.
        assertEquals("INI_format_FUPT_field_PayAlertsNotify", FileMapperUtils.getFieldNameKey("PayAlertsNotify12", format));
        // The condition key goes down to the two-letter prefix FU, while the description key on
        // the next line keeps the full FUPT1.
        assertEquals("INI_format_FU_field_Amount_condition", FileMapperUtils.getConditionalMessageKey("Amount", format));
        assertEquals("INI_format_FUPT1_field_Amount_description", FileMapperUtils.getDescriptionMessageKey("Amount", format));

        List<Object> row = Arrays.<Object>asList("a", new GregorianCalendar(2026, Calendar.MARCH, 4).getTime());
        // Date cells render as yyyy-MM-dd, and an index past the end of the row gives an empty
        // value rather than an exception.
        assertEquals("2026-03-04", FileMapperUtils.getCellValue(row, 1, false).getValue());
        assertEquals("", FileMapperUtils.getCellValue(row, 5, false).getValue());
        // Columns are padded to their widest cell, and rows are joined by the system line
        // separator with none after the last.
        assertEquals("| a  | bcd |" + System.getProperty("line.separator") + "| ef | g   |",
                FileMapperUtils.canvasToStringTable(Arrays.asList(Arrays.<Object>asList("a", "bcd"), Arrays.<Object>asList("ef", "g"))));

        IssueTO duplicate = new IssueTO();
        duplicate.setConstraint("U_FILEMT_NAME");
        // An issue on the U_FILEMT_NAME constraint is rewritten in place into a duplicate-template
        // message carrying the type label and the given name, and its constraint is cleared.
        FileMapperUtils.catchDuplicateNameIssue(Collections.singletonList(duplicate), "Salaries");
        assertEquals("gERRduplicateTemplateName", duplicate.getMessageCode());
        assertEquals(Arrays.asList("File mapper template", "Salaries"), Arrays.asList(duplicate.getMessageParams()));
        assertNull(duplicate.getConstraint());
    }

    @Test
    void trimsLeadingZerosOfLongAccountNumbers() {
        // Leading zeros are removed only while the number is longer than 13 characters, so 18
        // characters shrink to 13.
        assertEquals("1234567890123", AccountTrimmer.trim("000001234567890123"));
        // Sixteen characters lose just three zeros and stop at 13, even though more zeros remain.
        assertEquals("0000000000012", AccountTrimmer.trim("0000000000000012"));
        // With no leading zero an 18-character number is kept whole, as is any number of 13
        // characters or fewer.
        assertEquals("100001234567890123", AccountTrimmer.trim("100001234567890123"));
        assertEquals("12345", AccountTrimmer.trim("12345"));
    }
}
