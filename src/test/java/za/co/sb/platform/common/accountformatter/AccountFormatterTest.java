/*
 * Checks the per-BIC account formatters on fixed inputs: zero padding of account numbers, with or
 * without a slash suffix, the BIC a formatter reports, and the account type code read from a
 * number, including the two exceptions for a bad length and an undetermined type.
 */
package za.co.sb.platform.common.accountformatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import za.co.sb.platform.accountformatter.AccountFormatter;
import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;
import za.co.sb.platform.common.accountformatter.formatters.ABSAZAJJAccountFormatter;
import za.co.sb.platform.common.accountformatter.formatters.CBZAZAJJAccountFormatter;
import za.co.sb.platform.common.accountformatter.formatters.CITIZAJXAccountFormatter;
import za.co.sb.platform.common.accountformatter.formatters.NEDSZAJJAccountFormatter;
import za.co.sb.platform.common.accountformatter.formatters.SBZAZAJJAccountFormatter;

class AccountFormatterTest {

    @Test
    void formatsAccountNumbersPerBank() {
        // The expected values show each formatter's padding width: "123" grows to 11 digits here,
        // and the part before the slash to 9 digits on the next line.
        assertEquals("00000000123", new CBZAZAJJAccountFormatter().getAccountNo("123", null));
        assertEquals("000000123/45", new SBZAZAJJAccountFormatter().getAccountNo("123/45", null));
        AccountFormatter absa = new ABSAZAJJAccountFormatter();
        // Seven digits that are already zero-padded become eight, so this formatter pads to eight
        // rather than keeping the input as given.
        assertEquals("00000123", absa.getAccountNo("0000123", null));
        assertEquals("ABSAZAJJ", absa.getBic());
        // The trailing slash is kept and only the digits before it are padded, to 8 here and to 9
        // for CITIZAJX below.
        assertEquals("00000123/", absa.getAccountNo("123/", null));
        assertEquals("000000123/", new CITIZAJXAccountFormatter().getAccountNo("123/", null));
    }

    @Test
    void tellsAccountTypePerBank() throws Exception {
        AccountFormatter nedbank = new NEDSZAJJAccountFormatter();
        assertEquals("1", nedbank.getAccountType("1234567890", null));
        assertEquals("2", nedbank.getAccountType("9012345678", null));
        assertThrows(InvalidAccountNumberLength.class, () -> nedbank.getAccountType("1234", null));
        assertThrows(AccountTypeNotDetermined.class, () -> new ABSAZAJJAccountFormatter().getAccountType("4012345678", null));
    }
}
