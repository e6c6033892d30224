/*
 * Holds one currency as a code, a display name and a count of fraction digits, each read and
 * written through its own getter and setter with no checking.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * A currency: its code, name and number of fraction digits.
 *
 */
public class CurrencyTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String currencyCode;

	private String currencyName;

	/**
	 * Digits after the decimal point for amounts in this currency; it stays 0 when never set.
	 */
	private int fractionalDigit;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getFractionalDigit() {
		return fractionalDigit;
	}

	public void setFractionalDigit(int fractionalDigit) {
		this.fractionalDigit = fractionalDigit;
	}
}
