/*
 * Formats account numbers to one of several allowed lengths held by this formatter, delegating the
 * padding or trimming to a shared utility.
 */
package za.co.sb.platform.common.accountformatter.formatters;

public abstract class SeveralFixedLengthAccountFormatter extends CommonAccountFormatter {

    private int[] accountLengths;

    public SeveralFixedLengthAccountFormatter(String bic, int ...accountLength) {
        this.bic = bic;
        this.accountLengths = accountLength;
    }

    /**
     * Passes the lengths array in the order the constructor received it.
     */
    public String getAccountNo(String accountNo, String sortCode) {
        return AccountFormatterUtil.formatAccountToSpecificLength(accountNo, accountLengths);
    }
}
