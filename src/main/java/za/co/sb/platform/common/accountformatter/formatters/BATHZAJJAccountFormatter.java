/*
 * Formats BATHZAJJ account numbers of length 7 or 11 and classifies them by comparing the number,
 * as a string, against two fixed ranges. getAccountType first rejects empty or wrongly sized
 * input. It then returns "1" or "2" by range, or throws AccountTypeNotDetermined.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for BATHZAJJ.
 *
 */
public class BATHZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {

    /**
     * Both range checks use String.compareTo, so the order is lexicographic. For example, the
     * 11-digit "20000000001" sorts between "2000000" and "2120000" and counts as current.
     */
    private static final String OLD_CURRENT_ACCOUNTS_FROM = "2000000";
    private static final String OLD_CURRENT_ACCOUNTS_TO = "2120000";
    private static final String OLD_SAVINGS_ACCOUNTS_FROM = "2400000";
    private static final String OLD_SAVINGS_ACCOUNTS_TO = "2599999";

    /**
     * Default constructor.
     */
    public BATHZAJJAccountFormatter() {
        super("BATHZAJJ", ACCOUNT_LENGTH_7, ACCOUNT_LENGTH_11);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // StringUtils.isEmpty treats null as empty, so null raises InvalidAccountNumberLength
        // instead of a NullPointerException.
        if (StringUtils.isEmpty(accountNo) || accountNo.length() != ACCOUNT_LENGTH_7 && accountNo.length() != ACCOUNT_LENGTH_11) {
            throw new InvalidAccountNumberLength();
        }

        if (OLD_CURRENT_ACCOUNTS_FROM.compareTo(accountNo) <= 0 && OLD_CURRENT_ACCOUNTS_TO.compareTo(accountNo) >= 0) {
            return "1";
        }

        if (OLD_SAVINGS_ACCOUNTS_FROM.compareTo(accountNo) <= 0 && OLD_SAVINGS_ACCOUNTS_TO.compareTo(accountNo) >= 0) {
            return "2";
        }

        // This is reached for numbers outside both ranges, e.g. "2300000", which sorts above
        // "2120000" and below "2400000".
        throw new AccountTypeNotDetermined();
    }
}
