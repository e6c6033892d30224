/*
 * Account formatter for code LISAZAJJ, built on FixedLengthAccountFormatter with length
 * ACCOUNT_LENGTH_10, whose getAccountType derives a type code from the sort code and the first two
 * characters of the account number.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class LISAZAJJAccountFormatter extends FixedLengthAccountFormatter {

    public LISAZAJJAccountFormatter() {
        super("LISAZAJJ", ACCOUNT_LENGTH_10);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        if (StringUtils.isEmpty(accountNo) || accountNo.length() != ACCOUNT_LENGTH_10)
            throw new InvalidAccountNumberLength();

        char digit10th = accountNo.charAt(0);
        char digit9th = accountNo.charAt(1);

        // Either of the two listed sort codes, or a number starting with "15", gives type "2". The
        // sort code test runs first, so it also wins over the "25"/"26" check below.
        if ("450236".equals(sortCode) || "450237".equalsIgnoreCase(sortCode) || (digit10th == '1' && digit9th == '5'))
            return "2";
        if (digit10th == '2' && (digit9th == '5' || digit9th == '6'))
            return "4";
        // Any other number must start with a digit 1-9 followed by a digit 0-9; e.g. "3012345678"
        // gives "1", while "0312345678" throws.
        if (!(digit10th > '0' && digit10th <= '9' && digit9th >= '0' && digit9th <= '9'))
            throw new AccountTypeNotDetermined();
        return "1";
    }

}
