/*
 * Account formatter for code UNAAZAJ1 accepting lengths ACCOUNT_LENGTH_10, ACCOUNT_LENGTH_15 and
 * ACCOUNT_LENGTH_16, whose account type depends only on the number's length.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class UNAAZAJ1AccountFormatter extends SeveralFixedLengthAccountFormatter {

    public UNAAZAJ1AccountFormatter() {
        super("UNAAZAJ1", ACCOUNT_LENGTH_10, ACCOUNT_LENGTH_15, ACCOUNT_LENGTH_16);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        // Content is never inspected, so any string of an accepted length gets a type; null, empty
        // or any other length is a length error.
        if (StringUtils.isEmpty(accountNo) || (accountNo.length() != ACCOUNT_LENGTH_10 && accountNo.length() != ACCOUNT_LENGTH_15 && accountNo.length() != ACCOUNT_LENGTH_16))
            throw new InvalidAccountNumberLength();
        switch (accountNo.length()) {
            case ACCOUNT_LENGTH_10: return "2";
            case ACCOUNT_LENGTH_15: return "4";
            // Only ACCOUNT_LENGTH_16 reaches the default, since every other length was rejected
            // above, so such numbers are type "3".
            default: return "3";
        }
    }

}
