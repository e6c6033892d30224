/*
 * Account formatter for code NEDSZAJJ on SeveralFixedLengthAccountFormatter with lengths
 * ACCOUNT_LENGTH_11 and ACCOUNT_LENGTH_13. getAccountNo keeps an ACCOUNT_LENGTH_10 form for
 * certain numeric prefixes and defers to the base class otherwise. getAccountType calls
 * getAccountNo and rejects any input whose length that call would change.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class NEDSZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public NEDSZAJJAccountFormatter() {
        super("NEDSZAJJ", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }

    @Override
    public String getAccountNo(String accountNo, String sortCode) {
        if (accountNo==null || accountNo.trim().isEmpty())
            return accountNo;
        String tempAccount = AccountFormatterUtil.formatAccount(accountNo, ACCOUNT_LENGTH_10);
        long accNo;
        try {
            accNo = Long.parseLong(tempAccount);
        } catch (NumberFormatException e) {
            return super.getAccountNo(accountNo, sortCode);
        }
        // The ACCOUNT_LENGTH_10 form is kept when it has that length and starts with "1", when it
        // starts with "2", or when it starts with "9" and lies in 9000000000-9059999999. E.g.
        // 9012345678 is kept, while 9100000000 goes to the base class.
        if ((tempAccount.length() != ACCOUNT_LENGTH_10 || !tempAccount.startsWith("1")) && !tempAccount.startsWith("2"))
            if ((!tempAccount.startsWith("9")) || (accNo < 9000000000l || accNo > 9059999999l))
                return super.getAccountNo(accountNo, sortCode);
        return tempAccount;
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        if (accountNo==null || accountNo.trim().isEmpty())
            throw new AccountTypeNotDetermined();
        String newAccountNo = getAccountNo(accountNo, sortCode);

        if (accountNo.length() != newAccountNo.length())
            throw new InvalidAccountNumberLength();

        long accNo;
        try {
            // The raw input is parsed, not the formatted form, so non-numeric input cannot be
            // typed.
            accNo = Long.parseLong(accountNo);
        } catch (NumberFormatException e) {
            throw new AccountTypeNotDetermined();
        }

        // ACCOUNT_LENGTH_13 numbers starting with "8" and no larger than 8999999999901 are type
        // "1", e.g. 8123456789012.
        if ((accountNo.length() == ACCOUNT_LENGTH_13 && accountNo.startsWith("8")) && (8000000000000l <= accNo && accNo <= 8999999999901l))
            return "1";

        // Among ACCOUNT_LENGTH_10 numbers, only those starting with "1" (type "1") or inside the
        // 9000000000-9059999999 block (type "2") are typed. Others, including ones starting with
        // "2", reach the exception.
        if (accountNo.length() == ACCOUNT_LENGTH_10) {
            if (accountNo.startsWith("1"))
                return "1";
            if ((accountNo.startsWith("9")) && (9000000000l <= accNo && accNo <= 9059999999l))
                return "2";
        }
        throw new AccountTypeNotDetermined();
    }

}
