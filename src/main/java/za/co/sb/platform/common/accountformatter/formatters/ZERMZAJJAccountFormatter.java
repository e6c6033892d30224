/*
 * Account formatter for code ZERMZAJJ with length ACCOUNT_LENGTH_11 whose account type is fixed.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class ZERMZAJJAccountFormatter extends FixedLengthAccountFormatter {

    public ZERMZAJJAccountFormatter() {
        super("ZERMZAJJ", ACCOUNT_LENGTH_11);
    }

    /**
     * Returns "1" for any input, including null, without a length or content check.
     */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        return "1";
    }

}
