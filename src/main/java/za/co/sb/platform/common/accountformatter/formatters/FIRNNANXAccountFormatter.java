package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for FIRNNANX.
 *
 */
public class FIRNNANXAccountFormatter extends SeveralFixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public FIRNNANXAccountFormatter() {
        super("FIRNNANX", ACCOUNT_LENGTH_11, ACCOUNT_LENGTH_13);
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

        // 13 digit accounts starting with 3 or 4 are of type "1"
        if (accountNo.length() == ACCOUNT_LENGTH_13) {
            if((accountNo.startsWith("3") || accountNo.startsWith("4"))){
                try {
                   long accNo = Long.parseLong(accountNo);
                   if(3000000000000L <= accNo && accNo <= 3999999999999L || 4000000000000L <= accNo && accNo <= 4999999999999L){
                       return "1";
                   }
                } catch (NumberFormatException e) {
                    // not a valid number
                }
            }

        }

        throw new AccountTypeNotDetermined();
    }
}
