package za.co.sb.platform.common.accountformatter.formatters;

/**
 * Account Formatter for bank with fixed length range accounts.
 *
 */
public abstract class FixedLengthRangeAccountFormatter extends CommonAccountFormatter {
    private int accountMinLength;
    private int accountMaxLength;

     /**
     * FixedLengthRangeAccountFormatter Constructor.
     * @param bic Bank bic.
     * @param accountMinLength minimum length of account number.
     * @param accountMaxLength maximum length of account number.
     */
    public FixedLengthRangeAccountFormatter(String bic, int accountMinLength, int accountMaxLength) {
        this.bic = bic;
        this.accountMinLength = accountMinLength;
        this.accountMaxLength = accountMaxLength;
    }

     /** {@inheritDoc} */
     public String getAccountNo(String accountNo, String sortCode) {
         return AccountFormatterUtil.formatAccount(accountNo, accountMinLength, accountMaxLength);
     }
}
