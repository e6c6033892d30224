package za.co.sb.platform.accountformatter;

/**
 * Formats the account numbers of one bank and tells their account type.
 *
 */
public interface AccountFormatter {

/**
 * Returns the account number in the canonical form of the bank.
 *
 * @param accountNo The account number as entered.
 * @param sortCode The branch sort code.
 * @return The formatted account number.
 */
String getAccountNo(String accountNo, String sortCode);

/**
 * Returns the account type of an account number.
 *
 * @param accountNo The account number.
 * @param sortCode The branch sort code.
 * @return The account type.
 * @throws InvalidAccountNumberLength if the account number has a wrong length.
 * @throws AccountTypeNotDetermined if no account type can be determined.
 */
String getAccountType(String accountNo, String sortCode) throws InvalidAccountNumberLength, AccountTypeNotDetermined;

/**
 * @return The bank identifier code of the bank.
 */
String getBic();

}
