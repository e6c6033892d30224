package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for FIRNZAJJ.
 *
 */
public class FIRNZAJJAccountFormatter extends SeveralFixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public FIRNZAJJAccountFormatter() {
        super("FIRNZAJJ", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        if (accountNo == null || accountNo.trim().isEmpty()) {
            throw new AccountTypeNotDetermined();
        }

        // Throws InvalidAccountNumberLength if the format of input account contains different length
        if(accountNo.length() != this.getAccountNo(accountNo, sortCode).length()){
            throw new InvalidAccountNumberLength();
        }
        // 13 digit accounts lose their second and third digit before the type check
        if (accountNo.length() == ACCOUNT_LENGTH_13) {
            StringBuilder sb = new StringBuilder(accountNo);
            accountNo = sb.delete(1, 3).toString();
        }

        if (accountNo.length() == ACCOUNT_LENGTH_11 && (accountNo.startsWith("3") || accountNo.startsWith("4"))) {
            return "1";
        }

        throw new AccountTypeNotDetermined();
    }
}
