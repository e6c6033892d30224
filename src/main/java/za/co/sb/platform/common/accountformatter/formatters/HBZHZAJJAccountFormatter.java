/*
 * Formats HBZHZAJJ account numbers of length 8, 10 or 11 and works out the account type only for
 * 11-digit numbers, from their two-digit prefix. Older 8- and 10-digit numbers pass the length
 * check but always end in AccountTypeNotDetermined.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for HBZHZAJJ.
 *
 */
public class HBZHZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {

    private static final int NEW_ACCOUNT_LENGTH = 11;
    private static final int OLD_ACCOUNT_LENGTH_8 = 8;
    private static final int OLD_ACCOUNT_LENGTH_10 = 10;

    /**
     * Default constructor.
     */
    public HBZHZAJJAccountFormatter() {
        super("HBZHZAJJ", OLD_ACCOUNT_LENGTH_8, OLD_ACCOUNT_LENGTH_10, NEW_ACCOUNT_LENGTH);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // account must be 8, 10 or 11 long
        if ((accountNo == null) || !(accountNo.length() == NEW_ACCOUNT_LENGTH || accountNo.length() == OLD_ACCOUNT_LENGTH_8
                || accountNo.length() == OLD_ACCOUNT_LENGTH_10)) {
            throw new InvalidAccountNumberLength();
        }

        // Only the 11-digit form is classified. For example, "18..." gives "1", "20..." gives "2",
        // and any other prefix such as "15..." falls through to the exception.
        if (accountNo.length() == NEW_ACCOUNT_LENGTH) {
            if (accountNo.startsWith("11") || accountNo.startsWith("18")) {
                // Current account prefixes "11", "18"
                return "1";
            } else if (accountNo.startsWith("13") || accountNo.startsWith("20")) {
                // Savings account prefixes "13", "20"
                return "2";
            }
        }

        throw new AccountTypeNotDetermined();
    }
}
