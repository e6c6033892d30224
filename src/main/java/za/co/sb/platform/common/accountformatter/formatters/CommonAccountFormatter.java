package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountFormatter;
import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * Common implementation of {@link AccountFormatter}.
 *
 */
public abstract class CommonAccountFormatter implements AccountFormatter {
    /** 16 Account Length. **/
    protected static final int ACCOUNT_LENGTH_16 = 16;

    /** 15 Account Length. **/
    protected static final int ACCOUNT_LENGTH_15 = 15;

    /** 14 Account Length. **/
    protected static final int ACCOUNT_LENGTH_14 = 14;

    /** 13 Account Length. **/
    protected static final int ACCOUNT_LENGTH_13 = 13;

    /** 12 Account Length. **/
    protected static final int ACCOUNT_LENGTH_12 = 12;

    /** 11 Account Length. **/
    protected static final int ACCOUNT_LENGTH_11 = 11;

    /** 10 Account Length. **/
    protected static final int ACCOUNT_LENGTH_10 = 10;

    /** 9 Account Length. **/
    protected static final int ACCOUNT_LENGTH_9 = 9;

    /** 8 Account Length. **/
    protected static final int ACCOUNT_LENGTH_8 = 8;

    /** 7 Account Length. **/
    protected static final int ACCOUNT_LENGTH_7 = 7;

    /** Bank identifier code of a bank. */
    protected String bic;

    
    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        throw new AccountTypeNotDetermined();
    }

    /** {@inheritDoc} */
    public String getBic() {
        return bic;
    }
}
