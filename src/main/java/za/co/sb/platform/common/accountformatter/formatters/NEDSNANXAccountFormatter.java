/*
 * Account formatter for code NEDSNANX with length ACCOUNT_LENGTH_11. Its getAccountType first
 * compares the input with the inherited getAccountNo result, then maps the number's second
 * character to a type code.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class NEDSNANXAccountFormatter extends FixedLengthAccountFormatter {


    public NEDSNANXAccountFormatter() {
        super("NEDSNANX", ACCOUNT_LENGTH_11);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {

        if (accountNo == null || accountNo.trim().isEmpty())
            throw new AccountTypeNotDetermined();
        String newAccountNo = getAccountNo(accountNo, sortCode);

        // If getAccountNo changes the length of the input, the raw number is not in the expected
        // form, so a length error is raised before any type check.
        if (accountNo.length() != newAccountNo.length())
            throw new InvalidAccountNumberLength();
        if (accountNo.length() != ACCOUNT_LENGTH_11)
            throw new AccountTypeNotDetermined();

        // Only numbers starting with "1" are typed. The second character then decides: "1" or "5"
        // gives "1", "2" gives "2" and "3" gives "4"; e.g. "13000000000" gives "4".
        if (!accountNo.startsWith("1"))
            throw new AccountTypeNotDetermined();
        String tenthDigit = accountNo.substring(1,2);
        String accountType;
        switch (tenthDigit) {
            case "1":
            case "5":
                accountType="1"; break;
            case "2":
                accountType="2"; break;
            case "3":
                accountType="4"; break;
            default:
                throw new AccountTypeNotDetermined();
        }
        return accountType;

    }


}
