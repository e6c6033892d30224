package za.co.sb.platform.accountformatter;

/**
 * Thrown when no account type can be determined for an account number.
 *
 */
public class AccountTypeNotDetermined extends Exception {

	private static final long serialVersionUID = 1L;

	public AccountTypeNotDetermined() {
		super();
	}

}
