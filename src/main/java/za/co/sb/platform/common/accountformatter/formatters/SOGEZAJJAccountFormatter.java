/*
 * Account formatter for code SOGEZAJJ with length ACCOUNT_LENGTH_10 whose account type depends
 * only on length.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class SOGEZAJJAccountFormatter extends FixedLengthAccountFormatter {
    public SOGEZAJJAccountFormatter() {
        super("SOGEZAJJ", ACCOUNT_LENGTH_10);
    }
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        // Null, empty or any length other than ACCOUNT_LENGTH_10 is a length error; every other
        // string, digits or not, is type "1".
        if (StringUtils.isEmpty(accountNo) || accountNo.length() != ACCOUNT_LENGTH_10)
            throw new InvalidAccountNumberLength();
        return "1";
    }

}
