/*
 * Formats an amount string for reports, using the locale-sensitive number format from
 * SBNumberFormatProvider. The number of decimals comes from the given currency. The public method
 * gets the format, sets its fraction digits, then parses the amount as a BigDecimal and formats
 * it. Fraction digits must be set before doFormat runs, because formatting reads them.
 */
package za.co.sb.platform.common.utils.currency;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import za.co.sb.core.reference.to.CurrencyTO;
import za.co.sb.platform.common.utils.numberformat.SBNumberFormatProvider;

public class CurrencyReportGeneratorUtils {
	
	public static String getFormattedAmountLocaleSensitive(Locale locale, String amountToFormat,
			CurrencyTO currencyTO) {

		StringBuffer amountBuf = null;
		SBNumberFormatProvider provider = null;
		NumberFormat form = null;

		provider = SBNumberFormatProvider.getInstance();
		form = provider.getNumberInstanceLocaleSensitive(locale);
		setFractionDigits(form, currencyTO);
		amountBuf = doFormat(form, amountToFormat);
		return amountBuf.toString();
	}

	/**
	 * Sets the fraction digits from the currency, defaulting to 2.
	 *
	 * @param form
	 * @param currencyTO
	 */
	private static void setFractionDigits(NumberFormat form, CurrencyTO currencyTO) {
		// With no currency, two decimals are used. Minimum and maximum are set equal, so a
		// currency with three fraction digits shows 5 as 5.000.
		int fractionDigits = 2;
		if (currencyTO != null) {
			fractionDigits = currencyTO.getFractionalDigit();
		}
		form.setMaximumFractionDigits(fractionDigits);
		form.setMinimumFractionDigits(fractionDigits);
	}
	
	/**
	 * Formats the amount as a BigDecimal; a blank amount gives an empty result.
	 *
	 * @param form
	 * @param amountToFormat
	 * @return the formatted amount
	 */
	private static StringBuffer doFormat(NumberFormat form, String amountToFormat) {

		StringBuffer amountBuf;
		BigDecimal objAmount = null;
		
		String formattedAmount = "";
		amountBuf = new StringBuffer();

		// A format that is not a DecimalFormat, or a null or blank amount, leaves the result
		// empty.
		if (form instanceof DecimalFormat) {
			if (amountToFormat != null && !"".equals(amountToFormat.trim())) {
				// A non-numeric amount makes this constructor throw NumberFormatException, which
				// reaches the caller uncaught.
				objAmount = new BigDecimal(amountToFormat);
				((DecimalFormat) form).setParseBigDecimal(true);
				formattedAmount = form.format(objAmount);

			}
		}
		amountBuf.append(formattedAmount);
		return amountBuf;
	}

}
