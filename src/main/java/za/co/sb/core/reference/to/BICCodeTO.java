/*
 * Carries three code strings as a serializable transfer object; each setter stores its value as
 * given, with no checks, so any field may be null or blank.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * A bank identifier code with its branch code and branch sort code.
 *
 */
public class BICCodeTO implements TransferObject {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String bicCode;

	private String bicBranchCode;

	private String branchSortCode;

	public String getBicCode() {
		return bicCode;
	}

	public void setBicCode(String bicCode) {
		this.bicCode = bicCode;
	}

	public String getBicBranchCode() {
		return bicBranchCode;
	}

	public void setBicBranchCode(String bicBranchCode) {
		this.bicBranchCode = bicBranchCode;
	}

	public String getBranchSortCode() {
		return branchSortCode;
	}

	public void setBranchSortCode(String branchSortCode) {
		this.branchSortCode = branchSortCode;
	}
}
