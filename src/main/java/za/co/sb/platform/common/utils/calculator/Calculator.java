/*
 * Computes a debit amount from a transfer amount and exchange rate, multiplying for a "Multiplier"
 * quotation type and dividing for any other type, rounding half-up to two decimals. A zero amount,
 * or a null rate when isFEC is false, gives ZERO. Any exception, such as a null amount, a null
 * quotation type or a zero rate, gives null.
 */
package za.co.sb.platform.common.utils.calculator;

import java.math.BigDecimal;

public class Calculator {
	
	public static final String DIRECT = "Multiplier";
	public static final String INDIRECT = "Divisor";
	

	/**
	 * Calculates the debit amount using the transfer amount
	 * @param transferAmount
	 * @param rate
	 * @param quotationType
	 * @param isFEC
	 * @return BigDecimal debitAmount
	 */
	public static BigDecimal calculateDebitAmount(BigDecimal transferAmount, BigDecimal rate, String quotationType,boolean isFEC) {

		try{
			transferAmount = transferAmount.setScale(8, BigDecimal.ROUND_HALF_UP);
			BigDecimal debitAmount  = BigDecimal.ZERO;
			debitAmount.setScale(2,BigDecimal.ROUND_HALF_UP);
			int transferCurrencyScale = 2;
			// A zero amount such as 0.00000000 is set to null, so the method returns ZERO instead
			// of computing.
			if(BigDecimal.ZERO.setScale(transferAmount.scale()).compareTo(transferAmount) == 0){
				transferAmount = null;
			}
			if(isFEC){
				// FEC rates are rounded to four decimals first, e.g. 18.12345 becomes 18.1235.
				rate = rate.setScale(4, BigDecimal.ROUND_HALF_UP);
			}
			if(rate != null && transferAmount != null) {
				if( quotationType.equalsIgnoreCase(DIRECT)) {
					debitAmount = transferAmount.multiply(rate);
					// Dividing by one at scale 2 rounds the product half-up to cents, e.g. 100.5 ×
					// 18.1237 = 1821.43185 becomes 1821.43.
					debitAmount = debitAmount.divide(BigDecimal.ONE,transferCurrencyScale,BigDecimal.ROUND_HALF_UP);
					debitAmount.setScale(transferCurrencyScale,BigDecimal.ROUND_HALF_UP);
				}else {
					// For an indirect rate, 100 / 18 = 5.5555… rounds to 5.56.
					debitAmount = transferAmount.divide(rate,transferCurrencyScale,BigDecimal.ROUND_HALF_UP);
				}
			}else {
				return BigDecimal.ZERO;
			}
			return debitAmount;
		}
		catch(Exception e){
			return null;
		}

	}
}
