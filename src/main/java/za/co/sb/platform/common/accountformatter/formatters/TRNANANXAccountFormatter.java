/*
 * Account formatter for code TRNANANX with length ACCOUNT_LENGTH_10 whose getAccountType picks a
 * type code from the first character alone.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class TRNANANXAccountFormatter extends FixedLengthAccountFormatter {

    public TRNANANXAccountFormatter() {
        super("TRNANANX", ACCOUNT_LENGTH_10);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        // Null input, or input of the wrong length, is a length error.
        if (accountNo == null || accountNo.length() != ACCOUNT_LENGTH_10)
            throw new InvalidAccountNumberLength();
        // A first digit of 8 gives "1", 7 or 9 gives "2", and 4 to 6 gives "4". Any other first
        // character throws; e.g. "5123456789" is type "4".
        if (accountNo.startsWith("8"))
            return "1";
        if (accountNo.startsWith("7") || accountNo.startsWith("9"))
            return "2";
        if (accountNo.startsWith("4") || accountNo.startsWith("5") || accountNo.startsWith("6"))
            return "4";
        throw new AccountTypeNotDetermined();
    }

}
