/*
 * Holds a list of bank branch code ranges; setList keeps the very list it is given and getList
 * returns it, null until set.
 */
package za.co.sb.core.reference.to;

import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A list of bank branch code ranges.
 *
 */
public class BankBranchCodeRangeListTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private List<BankBranchCodeRangeTO> list;

	public List<BankBranchCodeRangeTO> getList() {
		return list;
	}

	public void setList(List<BankBranchCodeRangeTO> list) {
		this.list = list;
	}
}
