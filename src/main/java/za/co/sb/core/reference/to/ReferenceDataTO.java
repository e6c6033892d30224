/*
 * Carries reference data to the configurable utilities; the currency list is the only data it
 * holds, and it is null until setCurrencyList is called.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * Reference data handed to the configurable utilities.
 *
 */
public class ReferenceDataTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private CurrencyListTO currencyList;

	public CurrencyListTO getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(CurrencyListTO currencyList) {
		this.currencyList = currencyList;
	}
}
