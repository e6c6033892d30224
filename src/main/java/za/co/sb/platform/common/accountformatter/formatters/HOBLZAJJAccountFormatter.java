/*
 * Formats HOBLZAJJ account numbers of length 10 or 11. Only 10-digit numbers inside one fixed
 * range are classified, as type "1". Every other accepted number, including every 11-digit one,
 * ends in AccountTypeNotDetermined.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 {@link AccountFormatter} implementations for HOBLZAJJ.
 *
 */
public class HOBLZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {

    private static final int NEW_ACCOUNT_LENGTH = 11;
    private static final int OLD_ACCOUNT_LENGTH_10 = 10;
    /**
     * This is an inclusive lexicographic range. Because it is applied only to 10-character input,
     * it matches numeric order, e.g. "1150000000" lies inside.
     */
    private static final String CURRENT_ACCOUNT_OLD_FROM = "1111100000";
    private static final String CURRENT_ACCOUNT_OLD_TO = "1188580000";

    /**
     * Default constructor.
     */
    public HOBLZAJJAccountFormatter() {
        super("HOBLZAJJ", OLD_ACCOUNT_LENGTH_10, NEW_ACCOUNT_LENGTH);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // account must be 10 or 11 long
        if ((accountNo == null) || !(accountNo.length() == NEW_ACCOUNT_LENGTH ||
                accountNo.length() == OLD_ACCOUNT_LENGTH_10)) {
            throw new InvalidAccountNumberLength();
        }

        // The length test must come first. The 11-digit "11111000001" also sorts inside the range,
        // but it must not be classified.
        if (accountNo.length() == OLD_ACCOUNT_LENGTH_10 && (CURRENT_ACCOUNT_OLD_FROM.compareTo(accountNo) <= 0
                && CURRENT_ACCOUNT_OLD_TO.compareTo(accountNo) >= 0)) {
            return "1";
        }

        throw new AccountTypeNotDetermined();
    }
}
