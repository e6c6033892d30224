/*
 * Account formatter for code MGTCZAJJ with length ACCOUNT_LENGTH_10 whose account type is fixed.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class MGTCZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public MGTCZAJJAccountFormatter() {
        super("MGTCZAJJ", ACCOUNT_LENGTH_10);
    }


    /**
     * Returns "1" for any input, including null, without checking length or content.
     */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        return "1";
    }
}
