/*
 * Holds a list of currencies; setCurrencies keeps the list reference it is given, and
 * getCurrencies returns it, null until set.
 */
package za.co.sb.core.reference.to;

import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A list of currencies.
 *
 */
public class CurrencyListTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private List<CurrencyTO> currencies;

	public List<CurrencyTO> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<CurrencyTO> currencies) {
		this.currencies = currencies;
	}
}
