/*
 * Formats HSBCZAJJ account numbers with a single fixed length of 12 through the fixed-length base
 * class. Every account is classified as type "1" without looking at its number or sort code.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for HSBCZAJJ.
 *
 */
public class HSBCZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public HSBCZAJJAccountFormatter() {
        super("HSBCZAJJ", ACCOUNT_LENGTH_12);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // Null or malformed input still returns "1".
        return "1";
    }
}
