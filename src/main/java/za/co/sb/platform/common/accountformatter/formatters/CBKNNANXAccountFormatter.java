/*
 * Formats CBKNNANX account numbers through the fixed-length base class with length 11. Every
 * account is classified as type "1" without looking at the number or sort code.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for CBKNNANX.
 *
 */
public class CBKNNANXAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public CBKNNANXAccountFormatter() {
        super("CBKNNANX", ACCOUNT_LENGTH_11);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // This returns "1" even for null or empty input, so neither declared exception is ever
        // thrown here.
        return "1";
    }
}
