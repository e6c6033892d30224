package za.co.sb.platform.common.utils.currency;

import java.math.BigDecimal;

public class MoneyFactory {
	
	/**
	 * Creates an instance of the Money object using a standard factory method
	 * @param currencyName - name of the currency
	 * @param amount - amount of money
	 */
	public static Money getMoney(String currencyName, BigDecimal amount){
		return new Money(currencyName, amount);
	}

}
