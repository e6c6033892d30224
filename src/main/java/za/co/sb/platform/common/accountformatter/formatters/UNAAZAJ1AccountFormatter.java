package za.co.sb.platform.common.accountformatter.formatters;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.accountformatter.AccountTypeNotDetermined;
import za.co.sb.platform.accountformatter.InvalidAccountNumberLength;

public class UNAAZAJ1AccountFormatter extends SeveralFixedLengthAccountFormatter {

    public UNAAZAJ1AccountFormatter() {
        super("UNAAZAJ1", 10, 15, 16);
    }

    @Override
    public String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined {
        if (StringUtils.isEmpty(accountNo) || (accountNo.length() != 10 && accountNo.length() != 15 && accountNo.length() != 16))
            throw new InvalidAccountNumberLength();
        switch (accountNo.length()) {
            case 10: return "2";
            case 15: return "4";
            default: return "3";
        }
    }

}
