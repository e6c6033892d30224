package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A split of the lines of a fixed length module at a character index; a null row index splits every row.
 *
 */
public class FixedLengthFileMapperTemplateSplitTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private Integer rowIndex;

	private int splitIndex;

	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getSplitIndex() {
		return splitIndex;
	}

	public void setSplitIndex(int splitIndex) {
		this.splitIndex = splitIndex;
	}
}
