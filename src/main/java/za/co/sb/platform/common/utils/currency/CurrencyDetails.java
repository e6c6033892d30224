package za.co.sb.platform.common.utils.currency;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import za.co.sb.core.reference.to.CurrencyTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.platform.common.utils.configurable.Configurable;
import za.co.sb.platform.common.utils.numberformat.SBNumberFormatProvider;
import za.co.sb.platform.common.utils.string.StringUtils;

/**
 * This is the shared instance, filled from reference data through setConfiguredData.
 */
public class CurrencyDetails implements Configurable {

	public static CurrencyDetails currencyDetailsField;

	Map<String, CurrencyTO> currencyMap = new HashMap<String, CurrencyTO>();

	List<String> currencyCodeAndNameList = new ArrayList<>();

	private static final int MAX_FRACTION_DIGITS = 2;
	
	private static final int MIN_FRACTION_DIGITS = 2;

	public static CurrencyDetails getInstance() {
		if (currencyDetailsField == null) {
			currencyDetailsField = new CurrencyDetails();
		}
		return currencyDetailsField;
	}

	@Override
	public void setConfiguredData(Object data) {

		// The data must be a ReferenceDataTO, or a ClassCastException is thrown. Entries are added
		// to the existing map and list, so calling this again duplicates list entries.
		ReferenceDataTO refDataTo = (ReferenceDataTO) data;
		List<CurrencyTO> currencyList = refDataTo.getCurrencyList()
				.getCurrencies();

		Iterator<CurrencyTO> currIter = currencyList.iterator();

		StringUtils stringUtils = StringUtils.getInstance(Arrays.asList("UAE", "UDI", "US",
				 "CFA", "BEAC", "EURCO", "EMU", "EUA", "SDR", "I.M.F",
				"E.C.U", "UIC", "BCEAO", "CFP"));
		CurrencyTO curTo = null;
		String currencyName = null;
		while (currIter.hasNext()) {
			curTo = currIter.next();
			currencyName = stringUtils.convertStringToTitleCaseWithDiscards(curTo
					.getCurrencyName());
			// The CurrencyTO objects are changed in place, so the reference data also holds the
			// title-cased names.
			curTo.setCurrencyName(currencyName);
			// For a repeated currency code the later entry wins in the map, but both appear in the
			// name list.
			currencyMap.put(curTo.getCurrencyCode(), curTo);
			// Each entry is the code, " - " and the title-cased name.
			currencyCodeAndNameList.add(curTo.getCurrencyCode() + " - "
					+ currencyName);
		}
	}

	/**
	 * Gets the a list of currencies as a List object. The values are only the
	 * currency codes.
	 * 
	 * @return List object containing only the currency codes.
	 */
	public List<String> getCurrencyCodeList() {
		
		String[] currencyCodes = new String[0];
		// Codes come in HashMap order, unsorted, and the returned list is fixed-size.
		currencyCodes = currencyMap.keySet().toArray(currencyCodes);
		
		return Arrays.asList(currencyCodes);
	}

	public CurrencyTO getCurrency(String currencyCode) {
		return currencyMap.get(currencyCode);
	}

	public Map<String, CurrencyTO> getCurrencyList() {
		// This returns the internal map itself, so changes made by callers affect every user of
		// the instance.
		return currencyMap;
	}

	public List<String> getCurrencyCodeAndNameList() {
		// This returns the internal list itself, not a copy.
		return currencyCodeAndNameList;
	}

	/**
	 * Gets the number of digits for a currency.
	 * 
	 * @param String
	 *            currencyCode
	 * @return int Number of digits for the fraction part of a currency amount.
	 */
	public int getCurrencyDigits(String currencyCode) {
		int digits = 0;

		try {
			CurrencyTO currencyTO = currencyMap.get(currencyCode);
			// An unknown or null code leaves currencyTO null, and that is reported as a
			// RuntimeException naming the code.
			digits = currencyTO.getFractionalDigit();
		} catch (NullPointerException npEx) {
			throw new RuntimeException(
					"Could not find a value for the supplied currency code: "
							+ currencyCode);
		}
		return digits;
	}

    /**
     * Gets a formatted amount using the current NumberFormatProvider, Locale and a default of 2
     * fraction digits.
     * 
     * @param Locale
     *            locale
     * @param amountToFormat
     *            The amount to be formatted.
     * @return String representation of the formatted amount
     */
	public String getformattedAmount(Locale locale, String amountToFormat) {

		StringBuffer amountBuf = null;
		SBNumberFormatProvider provider = null;
		NumberFormat form = null;

		provider = SBNumberFormatProvider.getInstance();
		form = provider.getNumberInstance(locale);
		// The result always has exactly two decimals, whatever the currency, e.g. "1234.5" shows
		// as 1234.50 plus the locale's grouping.
		form.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
		form.setMinimumFractionDigits(MIN_FRACTION_DIGITS);
		amountBuf = doFormat(form, amountToFormat);
		return amountBuf.toString();

	}

	/**
	 * Gets a formatted amount using the specified Locale and currency
	 * information.
	 * 
	 * The number of fraction digits is taken from the configured currency
	 * data, defaulting to 2 when no currency code is given.
	 * 
	 * @param Locale
	 *            locale
	 * @param amountToFormat
	 *            The amount to be formatted.
	 * @param String
	 *            currencyCode
	 * @return String representation of the formatted amount
	 * @throws RuntimeException
	 *             if the currencyCode is not among the configured currencies.
	 */
	public String getFormattedAmount(Locale locale, String amountToFormat,
			String currencyCode) {

		StringBuffer amountBuf = null;
		SBNumberFormatProvider provider = null;
		NumberFormat form = null;

		provider = SBNumberFormatProvider.getInstance();
		form = provider.getNumberInstance(locale);
		// A null code means 2 digits; a code that is not configured throws.
		setFractionDigits(form, currencyCode);
		amountBuf = doFormat(form, amountToFormat);
		return amountBuf.toString();
	}

	public String getFormattedWtsAmount(Locale locale, String amountToFormat,
			String currencyCode) {

		StringBuffer amountBuf = null;
		SBNumberFormatProvider provider = null;
		NumberFormat form = null;

		provider = SBNumberFormatProvider.getInstance();
		form = provider.getWtsNumberInstance(locale);
		setFractionDigits(form, currencyCode);
		amountBuf = doFormat(form, amountToFormat);
		return amountBuf.toString();
	}
	
	public String getFormattedAmountLocaleSensitive(Locale locale, String amountToFormat,
			String currencyCode) {

		StringBuffer amountBuf = null;
		SBNumberFormatProvider provider = null;
		NumberFormat form = null;

		provider = SBNumberFormatProvider.getInstance();
		form = provider.getNumberInstanceLocaleSensitive(locale);
		setFractionDigits(form, currencyCode);
		amountBuf = doFormat(form, amountToFormat);
		return amountBuf.toString();
	}
	
	/**
	 * Formats the amount as a BigDecimal; a blank amount gives an empty result.
	 *
	 * @param form
	 * @param amountToFormat
	 * @return the formatted amount
	 */
	private StringBuffer doFormat(NumberFormat form, String amountToFormat) {

		StringBuffer amountBuf;
		BigDecimal objAmount = null;
		String formattedAmount = "";
		amountBuf = new StringBuffer();

		// If the provider's format is not a DecimalFormat, the result is an empty string.
		if (form instanceof DecimalFormat) {
			if (amountToFormat != null && !"".equals(amountToFormat.trim())) {
				// The trim applies only to the blank check: padded or non-numeric text throws
				// NumberFormatException here.
				objAmount = new BigDecimal(amountToFormat);
				((DecimalFormat) form).setParseBigDecimal(true);
				formattedAmount = form.format(objAmount);

			}
		}
		amountBuf.append(formattedAmount);
		return amountBuf;
	}

	/**
	 * Sets the fraction digits from the currency, defaulting to 2.
	 *
	 * @param form
	 * @param currencyCode
	 */
	private void setFractionDigits(NumberFormat form, String currencyCode) {
		int fractionDigits = 2;
		if (currencyCode != null) {
			fractionDigits = getCurrencyDigits(currencyCode);
		}
		form.setMaximumFractionDigits(fractionDigits);
		form.setMinimumFractionDigits(fractionDigits);
	}
}
