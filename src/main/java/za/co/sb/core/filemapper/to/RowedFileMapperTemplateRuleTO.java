package za.co.sb.core.filemapper.to;

/**
 * A rule that takes its value from a row of its module.
 *
 */
public abstract class RowedFileMapperTemplateRuleTO extends FileMapperTemplateRuleTO {

	private static final long serialVersionUID = 1L;

	private int rowIndex;

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
