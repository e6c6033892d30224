/*
 * Covers several shared utilities in turn: a rule decision table run by ChainedRuleEngine,
 * LogUtils over java.util.logging, the indenting XMLFormatter, Calculator debit amounts, the
 * Cim900Utility bank code rules, regular-expression validators, StringUtils title casing, code and
 * name lookups, and VersionAddon. The logging and discard-list tests change shared state and undo
 * it in finally blocks.
 */
package za.co.sb.platform.common.utils.rules;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;

import com.clear2pay.bph.logging.LogFactory;

import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.reference.to.BankBranchCodeRangeListTO;
import za.co.sb.core.reference.to.BankBranchCodeRangeTO;
import za.co.sb.platform.common.NameUtils;
import za.co.sb.platform.common.Named;
import za.co.sb.platform.common.directory.IdentificationType;
import za.co.sb.platform.common.directory.SubmissionMechanism;
import za.co.sb.platform.common.fileimport.VersionAddon;
import za.co.sb.platform.common.utils.LogUtils;
import za.co.sb.platform.common.utils.RegExpressionsUtils;
import za.co.sb.platform.common.utils.calculator.Calculator;
import za.co.sb.platform.common.utils.cim900.Cim900Utility;
import za.co.sb.platform.common.utils.string.StringUtils;
import za.co.sb.platform.common.utils.xml.XMLFormatter;

class CoreUtilsTest {

    @Test
    void decisionTableMatchesFirstRule() {
        // With 2, the first two cells of each row are conditions for match's two arguments and the
        // rest is the result; a null cell matches anything, < and > compare numerically, ! negates
        // and = requires equality.
        RuleHolder holder = RuleHolder.createFromTable(new Object[][] {
            {"ZAR", "<100", "small"},
            {"ZAR", ">1000", "large"},
            {"!ZAR", null, "foreign"},
            {"=ZAR", null, "medium"}}, 2);
        RuleEngine engine = new ChainedRuleEngine(holder);
        assertArrayEquals(new Object[] {"small"}, engine.match("ZAR", "99.5"));
        assertArrayEquals(new Object[] {"large"}, engine.match("ZAR", "1000.01"));
        assertArrayEquals(new Object[] {"foreign"}, engine.match("USD", "5"));
        // Rows are tried in order: 500 fails the first two, ZAR fails !ZAR, and the =ZAR row
        // matches; when no row matches, match returns null.
        assertArrayEquals(new Object[] {"medium"}, engine.match("ZAR", "500"));
        assertNull(new ChainedRuleEngine(RuleHolder.createFromTable(new Object[][] {{"A", "x"}}, 1)).match("B"));
    }

    @Test
    void logsThroughTheLogger() {
        final List<String> messages = new ArrayList<>();
        // The LogFactory logger is expected to reach this java.util.logging logger of the same
        // name, where the handler records each message; at INFO the debug call is not published.
        java.util.logging.Logger target = java.util.logging.Logger.getLogger(CoreUtilsTest.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getLevel() + " " + record.getMessage() + " " + record.getThrown());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        target.addHandler(handler);
        target.setLevel(Level.INFO);
        try {
            com.clear2pay.bph.logging.Logger logger = LogFactory.getInstance(CoreUtilsTest.class);
            LogUtils.logInfo(logger, "count=", 3);
            LogUtils.logDebug(logger, "hidden");
            LogUtils.logError(logger, new IllegalStateException("x"), "failed ", "job");
        } finally {
            target.removeHandler(handler);
        }
        // Message parts are concatenated, count= and 3 giving count=3, and the error call also
        // carries its exception.
        assertEquals(Arrays.asList("INFO count=3 null", "SEVERE failed job java.lang.IllegalStateException: x"), messages);
    }

    @Test
    void indentsNestedXml() throws Exception {
        StringWriter out = new StringWriter();
        XMLStreamWriter writer = XMLFormatter.newInstance(XMLOutputFactory.newInstance().createXMLStreamWriter(out));
        writer.writeStartElement("a");
        writer.writeStartElement("b");
        writer.writeCharacters("1");
        writer.writeEndElement();
        writer.writeEmptyElement("c");
        writer.writeEndElement();
        writer.flush();
        // Each element starts on a new line indented two spaces per level, an element holding only
        // text stays on one line, and the output opens with a newline.
        assertEquals("\n<a>\n  <b>1</b>\n  <c/>\n</a>", out.toString());
        // All elements are already closed, so another end throws.
        assertThrows(XMLStreamException.class, writer::writeEndElement);
    }

    @Test
    void calculatesDebitAmount() {
        // DIRECT multiplies: 10.00 × 15.2468 = 152.468, rounded to 152.47. INDIRECT divides: 10.00
        // / 15.2468 ≈ 0.656, giving 0.66.
        assertEquals(new BigDecimal("152.47"),
                Calculator.calculateDebitAmount(new BigDecimal("10.00"), new BigDecimal("15.2468"), Calculator.DIRECT, false));
        assertEquals(new BigDecimal("0.66"),
                Calculator.calculateDebitAmount(new BigDecimal("10.00"), new BigDecimal("15.2468"), Calculator.INDIRECT, true));
        // The expected 45308.75 equals 2500 × 18.1235, the rate rounded to four places, not the
        // unrounded product 45308.64.
        assertEquals(new BigDecimal("45308.75"),
                Calculator.calculateDebitAmount(new BigDecimal("2500.00"), new BigDecimal("18.123456"), Calculator.DIRECT, true));
        // BigDecimal.equals compares scale, so a zero amount must come back with scale 0, not as
        // 0.00.
        assertEquals(BigDecimal.ZERO, Calculator.calculateDebitAmount(new BigDecimal("0.00"), BigDecimal.ONE, Calculator.DIRECT, false));
    }

    private static BICCodeTO bic(String code, String branch, String sortCode) {
        BICCodeTO to = new BICCodeTO();
        to.setBicCode(code);
        to.setBicBranchCode(branch);
        to.setBranchSortCode(sortCode);
        return to;
    }

    @Test
    void appliesCmaRules() {
        // The BIC check accepts surrounding spaces and lower case.
        assertTrue(Cim900Utility.isCMACountriesBic(" sbnmnanx "));
        assertFalse(Cim900Utility.isCMACountriesBic("CITIUS33"));
        // The same BIC may be edited for EFT but not for RTC.
        assertFalse(Cim900Utility.editAllowed("SBZAZAJJ", "RTC"));
        assertTrue(Cim900Utility.editAllowed("SBZAZAJJ", "EFT"));
        assertFalse(Cim900Utility.deleteAllowed("FIRNLSMX"));
        // The preferred branch code for NEDSZAJJ depends on the account: 13 digits give 760005 and
        // 10 give 198765; other BICs give null, and 198765 is rejected for a 13-digit account.
        assertEquals("760005", Cim900Utility.getNedbankPreferredBranchcode("NEDSZAJJ", "1234567890123"));
        assertEquals("198765", Cim900Utility.getNedbankPreferredBranchcode("NEDSZAJJ", "1234567890"));
        assertNull(Cim900Utility.getNedbankPreferredBranchcode("SBZAZAJJ", "1234567890"));
        assertFalse(Cim900Utility.isNedbankBranchCodeValid("198765", "1234567890123"));

        BankBranchCodeRangeTO noBranch = new BankBranchCodeRangeTO();
        noBranch.setBic("NEDSZAJJ");
        BankBranchCodeRangeTO withBranch = new BankBranchCodeRangeTO();
        withBranch.setBic("NEDSZAJJ");
        withBranch.setPreferredBranchTO("198765");
        BankBranchCodeRangeListTO ranges = new BankBranchCodeRangeListTO();
        ranges.setList(Arrays.asList(noBranch, withBranch));
        // The range without a preferred branch is skipped, so the later one is returned.
        assertSame(withBranch, Cim900Utility.findBankBranchCodeRange4Bic(ranges, "NEDSZAJJ"));

        BICCodeTO main = bic("SBZAZAJJ", "XXX", "051001");
        BICCodeTO branch = bic("SBZAZAJJ", "PTA", "010645");
        List<BICCodeTO> universal = Arrays.asList(main, branch);
        // An eight-character BIC finds the XXX entry, an eleven-character one the entry whose
        // branch matches its last three characters.
        assertSame(main, Cim900Utility.findUniversalBranch4Bic(universal, "SBZAZAJJ", null));
        assertSame(branch, Cim900Utility.findUniversalBranch4Bic(universal, "SBZAZAJJPTA", null));
        // True when BIC, branch and sort code match an entry, false when only the sort code
        // differs, and true for a BIC absent from the list.
        assertTrue(Cim900Utility.shouldBeTakenByUniversalBranchCriteria("SBZAZAJJ", "PTA", "010645", universal));
        assertFalse(Cim900Utility.shouldBeTakenByUniversalBranchCriteria("SBZAZAJJ", "PTA", "999999", universal));
        assertTrue(Cim900Utility.shouldBeTakenByUniversalBranchCriteria("ABSAZAJJ", "XXX", "632005", universal));
    }

    @Test
    void validatesWithRegularExpressions() {
        // Return codes: 0 when valid, 1 for the dot before @ and for the long domain, 2 for the
        // c0m ending.
        assertEquals(0, RegExpressionsUtils.isValidEmailAddress("john.smith@example.co.za"));
        assertEquals(1, RegExpressionsUtils.isValidEmailAddress("john.@example.com"));
        assertEquals(2, RegExpressionsUtils.isValidEmailAddress("john@example.c0m"));
        // A slow match fails after five seconds instead of hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertEquals(1, RegExpressionsUtils.isValidEmailAddress("john@abcdefghijklmnopqrstuvwxyz0123456789_.com")));
        assertTrue(RegExpressionsUtils.isValidIPAddress("192.168.0.255"));
        assertFalse(RegExpressionsUtils.isValidIPAddress("256.1.1.1"));
        assertTrue(RegExpressionsUtils.isValidPhoneNumber("1 234567"));
        assertFalse(RegExpressionsUtils.isValidPhoneNumber("0123"));
        assertTrue(RegExpressionsUtils.isValidPhoneNumberWithPlus("+27115551234"));
    }

    @Test
    void convertsToTitleCase() {
        StringUtils utils = StringUtils.getInstance();
        // Each word after a space or hyphen is capitalised and the rest lower-cased.
        assertEquals("The Quick-Brown Fox", utils.convertStringToTitleCase("tHE QUICK-bRoWn fox"));
        // The discard list is static, hence the reset in finally.
        StringUtils.addListofStringsToBeDiscarded(Arrays.asList("US", "UK", "TO"));
        try {
            // Listed words keep the casing written in the input, so US, UK and to are left alone
            // while fROM becomes From.
            assertEquals("From US-to-UK", utils.convertStringToTitleCaseWithDiscards("fROM US-to-UK"));
        } finally {
            StringUtils.resetListofStringsToBeDiscarded();
        }
        // Operators become words: & to and, | to or, > to then.
        assertEquals("A and B or C then D", StringUtils.formateAuthorisationExpression("A & B | C > D"));
    }

    @Test
    void looksUpCodesAndNames() {
        // Lookup by code returns null for an unknown code; valueOfEnum matches the display text.
        assertEquals(IdentificationType.TAX_NUMBER, IdentificationType.valueOf(1011L));
        assertNull(IdentificationType.valueOf(1L));
        assertEquals(SubmissionMechanism.ONLINE_CAPTURE, SubmissionMechanism.valueOfEnum("Online capture"));
        Named a = () -> "a";
        Named b = () -> "b";
        assertEquals("", NameUtils.toString(new Named[0]));
        // Joins the elements' toString values with the separator; an empty array gives an empty
        // string.
        assertEquals(a + ", " + b, NameUtils.toString(", ", a, b));
    }

    @Test
    void versionAddonRunsOperationsInOrder() {
        VersionAddon<Map<String, Object>> addon = new VersionAddon<Map<String, Object>>() {
            {
                add(map -> map.put("version", "1"));
                add(null);
                add(map -> map.put("version", map.get("version") + ".1"));
            }
        };
        Map<String, Object> data = new HashMap<>();
        addon.apply(data);
        assertEquals("1.1", data.get("version"));
    }
}
