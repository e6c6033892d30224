/*
 * Classifies an 11-character account number into a type code by checking which fixed bounds it
 * falls between. The constructor hands a code and the length 11 to the fixed-length base class.
 * getAccountType rejects null or wrongly sized input before any range test.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class LFSGNANAAccountFormatter extends FixedLengthAccountFormatter {

    private static final int ACCOUNT_LENGTH = 11;
    private static final String CURRENT_ACCOUNT_FROM = "20810000000";
    private static final String CURRENT_ACCOUNT_TO = "20819999999";
    private static final String SAVINGS_ACCOUNT_FROM = "20820000000";
    private static final String SAVINGS_ACCOUNT_TO = "20829999999";
    private static final String FIXED_DEPOSIT_FROM = "20830000000";
    private static final String FIXED_DEPOSIT_TO = "20839999999";
    private static final String PERSONAL_LOAN_FROM = "10800000000";
    private static final String PERSONAL_LOAN_TO = "10819999999";
    private static final String HOUSE_LOAN_FROM = "20860000000";
    private static final String HOUSE_LOAN_TO = "20869999999";

    public LFSGNANAAccountFormatter() {
        super("LFSGNANA", ACCOUNT_LENGTH);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        if (accountNo == null || accountNo.length() != ACCOUNT_LENGTH)
            throw new InvalidAccountNumberLength();

        // Both operands are 11 characters, so for digit strings compareTo orders them as numbers,
        // and the bounds are inclusive; for example, "20815555555" lies between the current bounds
        // and yields "1".
        if (CURRENT_ACCOUNT_FROM.compareTo(accountNo)<=0 && CURRENT_ACCOUNT_TO.compareTo(accountNo)>=0)
            return "1";
        // Savings and fixed-deposit ranges share code "2".
        if ((SAVINGS_ACCOUNT_FROM.compareTo(accountNo)<=0 && SAVINGS_ACCOUNT_TO.compareTo(accountNo)>=0)
                || (FIXED_DEPOSIT_FROM.compareTo(accountNo)<=0 && FIXED_DEPOSIT_TO.compareTo(accountNo)>=0))
            return "2";
        // For example, "10815000000" falls in the personal-loan range, giving "4".
        if ((PERSONAL_LOAN_FROM.compareTo(accountNo)<=0 && PERSONAL_LOAN_TO.compareTo(accountNo)>=0)
                || (HOUSE_LOAN_FROM.compareTo(accountNo)<=0 && HOUSE_LOAN_TO.compareTo(accountNo)>=0))
            return "4";
        // Any other number, such as "30000000000", matches no range.
        throw new AccountTypeNotDetermined();
    }
}
