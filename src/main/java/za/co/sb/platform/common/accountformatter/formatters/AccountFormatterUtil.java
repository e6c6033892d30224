package za.co.sb.platform.common.accountformatter.formatters;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

/**
 * A util class which has the logic of account formatting.
 *
 *
 */
public final class AccountFormatterUtil {
    /**
     * Only static helpers, so no instances are created.
     */
    private AccountFormatterUtil(){};

    /**
     * account formatting which pads with 0s to make specific account length and also removes leading 0s.
     *
     * @param accountNo the account number.
     * @param length account length.
     * @return the formatted account number.
     */
    public static String formatAccount(String accountNo, int length) {
        // Null or blank input is returned unchanged, not padded.
        if (accountNo == null || accountNo.trim().isEmpty()) {
            return accountNo;
        }

        String accNo;
        boolean hasSlash = accountNo.contains("/");
        StringBuilder sb = null;
        String[] accountWithSlash = null;
        if (hasSlash) {
            sb = new StringBuilder();
            accountWithSlash = accountNo.split("/");
            // With no limit, split drops trailing empty parts, so "123/" gives one element; the
            // endsWith check still keeps only the part before the slash.
            if (accountWithSlash.length == 2 || accountNo.endsWith("/")) {
                accountNo = accountWithSlash[0];
            }
        }

        // Example: "00123/45" with length 8 gives "00000123/45".
        accNo = StringUtils.stripStart(accountNo, "0");
        accNo = StringUtils.leftPad(accNo, length, '0');
        if ((accNo != null && accNo.length() >=  length) && accountWithSlash != null) {
            if (hasSlash) {
                sb.append(accNo).append("/");
                if (accountWithSlash.length == 2) {
                    sb.append(accountWithSlash[1]);
                }
                accNo = sb.toString();
            }
        }
        return accNo;

    }

    /**
     * account formatting which pads with 0's and also checks the account length after padding, since some
     * banks dont allow certain length of account.
     *
     * @param accountNo the account number.
     * @param minlength minimum length of account.
     * @param maxLength max length of account.
     * @return the formatted account number.
     */
    public static String formatAccount(String accountNo, int minlength, int maxLength) {
        if (accountNo == null || accountNo.trim().isEmpty()) {
            return accountNo;
        }

        String accNo = accountNo;
        boolean hasSlash = accNo.contains("/");
        StringBuilder sb = null;
        String[] accountWithSlash = null;
        if (hasSlash) {
            sb = new StringBuilder();
            // The -1 limit keeps a trailing empty part, so "123/" still has the index 1 read
            // below.
            accountWithSlash = accountNo.split("/", -1);
            accNo = accountWithSlash[0];
        }

        accNo = StringUtils.stripStart(accNo, "0");
        accNo = StringUtils.leftPad(accNo, minlength, '0');
        // If padding leaves it longer than maxLength, the original input is returned untouched,
        // leading zeros included.
        if (accNo.length() <=  maxLength) {
            if (hasSlash) {
                sb.append(accNo).append("/").append(accountWithSlash[1]);
                accNo = sb.toString();
            }
            return accNo;
        } else {
            return accountNo;
        }
    }

    /**
     * account formatting which pads with 0s to make specific account length and also removes leading 0s.
     *
     * @param account the account number.
     * @param sizeOfAccounts varargs of account lengths.
     * @return the formatted account number.
     */
    public static String formatAccountToSpecificLength(final String account, int... sizeOfAccounts) {
        if (account == null || account.trim().isEmpty()) {
            return account;
        }

        String accountNo = account;
        boolean hasSlash = false;
        String[] accountWithSlash = null;
        StringBuilder sb = null;

        // Sorts the caller's array in place. Ascending order makes the first match the smallest
        // size that fits.
        Arrays.sort(sizeOfAccounts);
        hasSlash = accountNo.contains("/");
        if (hasSlash) {
            sb = new StringBuilder();
            accountWithSlash = accountNo.split("/", -1);
            accountNo = accountWithSlash[0];
        }
        accountNo = StringUtils.stripStart(accountNo, "0");
        int accountLength = accountNo.length();
        // Starting at -1 lets the smallest size take any shorter account, including an all-zero
        // one that strips to empty.
        int accountSizelowerLimit = -1;
        // pad to the smallest size that fits the stripped account
        for (int x = 1; x <= sizeOfAccounts.length; x++) {
            // Example: sizes {11, 8} and "000123456789" strip to 9 digits, too long for 8, so it
            // is padded to 11.
            if (accountSizelowerLimit < accountLength && accountLength <= sizeOfAccounts[x - 1]) {
                accountNo = StringUtils.leftPad(accountNo, sizeOfAccounts[x - 1], '0');
               if (hasSlash) {
                    sb.append(accountNo).append("/").append(accountWithSlash[1]);
                    accountNo = sb.toString();
                }
               return accountNo;
            } else {
                accountSizelowerLimit = sizeOfAccounts[x - 1];
            }
        }
        // An account longer than every size is returned stripped of zeros but not padded.
        if (hasSlash) {
            sb.append(accountNo).append("/").append(accountWithSlash[1]);
            accountNo = sb.toString();
        }
        return accountNo;
    }

}
