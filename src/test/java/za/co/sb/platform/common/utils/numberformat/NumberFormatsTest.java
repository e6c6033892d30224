/*
 * Tests SBNumberFormatProvider's en_ZA formats and its fallback for other locales, then
 * CurrencyDetails, a singleton fed with reference data that formats amounts using each currency's
 * fraction digits, and MoneyFactory. The default locale is set to ROOT for the whole class and put
 * back afterwards.
 */
package za.co.sb.platform.common.utils.numberformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.reference.to.CurrencyTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.platform.common.utils.currency.CurrencyDetails;
import za.co.sb.platform.common.utils.currency.CurrencyReportGeneratorUtils;
import za.co.sb.platform.common.utils.currency.MoneyFactory;

class NumberFormatsTest {

    private static final Locale EN_ZA = new Locale("en", "ZA");

    /**
     * Default locale seen before the tests, restored by restoreLocale.
     */
    private static Locale machineLocale;

    @BeforeAll
    static void fixLocale() {
        machineLocale = Locale.getDefault();
        Locale.setDefault(Locale.ROOT);
    }

    @AfterAll
    static void restoreLocale() {
        Locale.setDefault(machineLocale);
    }

    @Test
    void formatsNumbersPerLocaleWithFallbackToDefault() {
        SBNumberFormatProvider provider = SBNumberFormatProvider.getInstance();
        // The provider offers en_ZA only.
        assertEquals(Arrays.asList(EN_ZA), Arrays.asList(provider.getAvailableLocales()));
        // Two decimal places with grouping: 1234567.891 rounds to 1,234,567.89, the integer form
        // rounds 1234.6 to 1,235 and the percent form shows 0.125 as 12.50%.
        assertEquals("1,234,567.89", provider.getNumberInstance(EN_ZA).format(1234567.891));
        assertEquals("1,234.50", provider.getCurrencyInstance(EN_ZA).format(1234.5));
        assertEquals("1,235", provider.getIntegerInstance(EN_ZA).format(1234.6));
        assertEquals("12.50%", provider.getPercentInstance(EN_ZA).format(0.125));
        // The Wts form drops grouping, matching its #0.00 pattern.
        assertEquals("1234567.89", provider.getWtsNumberInstance(EN_ZA).format(1234567.891));
        assertEquals("#0.00", provider.getNumberFormatPattern(SBNumberFormats.WTSNUMBER, EN_ZA));
        // A locale the provider does not offer still gets the same grouped format.
        assertEquals("1,234.50", provider.getNumberInstance(Locale.FRANCE).format(1234.5));
    }

    private static CurrencyTO currency(String code, String name, int digits) {
        CurrencyTO currency = new CurrencyTO();
        currency.setCurrencyCode(code);
        currency.setCurrencyName(name);
        currency.setFractionalDigit(digits);
        return currency;
    }

    @Test
    void formatsAmountsWithTheCurrencyDigits() {
        CurrencyListTO currencies = new CurrencyListTO();
        currencies.setCurrencies(Arrays.asList(currency("ZAR", "SOUTH AFRICAN RAND", 2), currency("JPY", "JAPANESE YEN", 0)));
        ReferenceDataTO referenceData = new ReferenceDataTO();
        referenceData.setCurrencyList(currencies);
        CurrencyDetails details = CurrencyDetails.getInstance();
        details.setConfiguredData(referenceData);

        // Display entries are the code followed by the title-cased name, in configured order; the
        // code list is sorted before comparing.
        assertEquals(Arrays.asList("ZAR - South African Rand", "JPY - Japanese Yen"), details.getCurrencyCodeAndNameList());
        assertEquals(Arrays.asList("JPY", "ZAR"), details.getCurrencyCodeList().stream().sorted().toList());
        // JPY has 0 fraction digits, so 1234.56 rounds to 1,235; ZAR keeps two.
        assertEquals("1,235", details.getFormattedAmount(EN_ZA, "1234.56", "JPY"));
        assertEquals("1,234.56", details.getFormattedAmount(EN_ZA, "1234.56", "ZAR"));
        // Without a currency the amount gets two decimals; a blank amount gives an empty string
        // and an unknown code throws.
        assertEquals("1,234.00", details.getformattedAmount(EN_ZA, "1234"));
        assertEquals("1234.56", details.getFormattedWtsAmount(EN_ZA, "1234.56", "ZAR"));
        assertEquals("", details.getFormattedAmount(EN_ZA, " ", "ZAR"));
        assertThrows(RuntimeException.class, () -> details.getCurrencyDigits("XXX"));

        DecimalFormatSymbols zaSymbols = DecimalFormatSymbols.getInstance(EN_ZA);
        // Built from the JDK's own en_ZA separators, which vary with its locale data, and only the
        // first seven characters, the digits and separators of 1234.5, are compared.
        String expected = "1" + zaSymbols.getGroupingSeparator() + "234" + zaSymbols.getDecimalSeparator() + "5";
        assertEquals(expected, details.getFormattedAmountLocaleSensitive(EN_ZA, "1234.5", "ZAR").substring(0, 7));
        // The report helper pads to the two ZAR digits, giving the trailing 0.
        assertEquals(expected + "0", CurrencyReportGeneratorUtils.getFormattedAmountLocaleSensitive(EN_ZA, "1234.5",
                details.getCurrency("ZAR")));

        // The money amount keeps the given scale of 10.50.
        assertEquals(new BigDecimal("10.50"), MoneyFactory.getMoney("ZAR", new BigDecimal("10.50")).getAmount());
        assertNotNull(MoneyFactory.getMoney("ZAR", BigDecimal.ONE).getCurrencyName());
    }
}
