/*
 * Formats AFRCZAJJ account numbers by giving the fixed-length base class this bank code and one
 * length of 11. Every account is reported as type "2".
 */
package za.co.sb.platform.common.accountformatter.formatters;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

/**
 * {@link AccountFormatter} implementations for AFRCZAJJ.
 *
 */
public class AFRCZAJJAccountFormatter extends FixedLengthAccountFormatter {

    /**
     * Default constructor.
     */
    public AFRCZAJJAccountFormatter() {
        super("AFRCZAJJ", ACCOUNT_LENGTH_11);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength,
            AccountTypeNotDetermined {
        // This does no length or content check, so null, empty or wrongly sized numbers all return
        // "2".
        return "2";
    }
}
