/*
 * Account formatter for code SARBZAJH with length ACCOUNT_LENGTH_11 whose account type depends
 * only on length.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class SARBZAJHAccountFormatter extends FixedLengthAccountFormatter {

    public SARBZAJHAccountFormatter() {
        super("SARBZAJH", ACCOUNT_LENGTH_11);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        // Null, empty or any length other than ACCOUNT_LENGTH_11 is a length error; every other
        // string, digits or not, is type "1".
        if (StringUtils.isEmpty(accountNo) || accountNo.length() != ACCOUNT_LENGTH_11)
            throw new InvalidAccountNumberLength();
        return "1";
    }

}
