package za.co.sb.platform.common.utils.filemapper.account;

public final class AccountTrimmer {

    private static final int SSVS_FORMAT_ACCOUNT_LENGTH = 13;

    private AccountTrimmer() {
        //empty
    }

    /**
     * Removes the first leading zeros to make the length consistent with SSVS accounts
     *
     * @param accountNumber the account number
     * @return String the trimmed account
     */
    public static String trim(final String accountNumber) {

        final int length = accountNumber.length();

        if (length <= SSVS_FORMAT_ACCOUNT_LENGTH) {
            return accountNumber;
        }
        final String regexp = String.format("^0{0,%d}", length - SSVS_FORMAT_ACCOUNT_LENGTH);

        return accountNumber.replaceFirst(regexp, "");
    }
}
