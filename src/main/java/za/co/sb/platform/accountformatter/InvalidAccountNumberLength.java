package za.co.sb.platform.accountformatter;

/**
 * Thrown when an account number has a length that the bank does not allow.
 *
 */
public class InvalidAccountNumberLength extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidAccountNumberLength() {
		super();
	}

}
