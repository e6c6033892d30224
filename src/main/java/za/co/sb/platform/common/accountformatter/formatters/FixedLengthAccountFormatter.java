package za.co.sb.platform.common.accountformatter.formatters;

/**
 * Account Formatter for bank with fixed length accounts.
 *
 */
public abstract class FixedLengthAccountFormatter extends CommonAccountFormatter {
    private int accountLength;

    /**
     * FixedLengthAccountFormatter Constructor.
     * @param bic Bank bic
     * @param accountLength length of account number
     */
    public FixedLengthAccountFormatter(String bic, int accountLength) {
        this.bic = bic;
        this.accountLength = accountLength;
    }

     /** {@inheritDoc} */
     public String getAccountNo(String accountNo, String sortCode) {
         return AccountFormatterUtil.formatAccount(accountNo, accountLength);
     }
}
