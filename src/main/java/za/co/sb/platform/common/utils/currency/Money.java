/*
 * Pairs a currency name with a BigDecimal amount; both fields are final and set only by the
 * constructor, which accepts any values, null included.
 */
package za.co.sb.platform.common.utils.currency;

import java.math.BigDecimal;

/**
 * An amount in a currency.
 *
 */
public class Money {

	private final String currencyName;

	private final BigDecimal amount;

	public Money(String currencyName, BigDecimal amount) {
		this.currencyName = currencyName;
		this.amount = amount;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public BigDecimal getAmount() {
		return amount;
	}
}
