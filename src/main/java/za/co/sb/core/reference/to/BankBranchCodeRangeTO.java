package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * The branch code range of a bank, with its preferred branch.
 *
 */
public class BankBranchCodeRangeTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String bic;

	private Object preferredBranchTO;

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	public Object getPreferredBranchTO() {
		return preferredBranchTO;
	}

	public void setPreferredBranchTO(Object preferredBranchTO) {
		this.preferredBranchTO = preferredBranchTO;
	}
}
