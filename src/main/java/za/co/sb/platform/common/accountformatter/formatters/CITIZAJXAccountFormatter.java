/*
 * Formats CITIZAJX account numbers, accepting lengths 9 and 10 through the several-lengths base
 * class. Every account is reported as type "1" whatever its digits.
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for CITIZAJX.
 *
 */
public class CITIZAJXAccountFormatter extends SeveralFixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public CITIZAJXAccountFormatter() {
        super("CITIZAJX", ACCOUNT_LENGTH_9, ACCOUNT_LENGTH_10);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // There is no validation here, so neither declared exception is ever thrown and any input
        // returns "1".
        return "1";
    }
}
