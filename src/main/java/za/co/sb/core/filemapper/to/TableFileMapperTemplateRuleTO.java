package za.co.sb.core.filemapper.to;

/**
 * A rule that takes the cell at an index of a row.
 *
 */
public class TableFileMapperTemplateRuleTO extends RowedFileMapperTemplateRuleTO {

	private static final long serialVersionUID = 1L;

	private int cellIndex;

	@Override
	public TableFileMapperTemplateModuleTO getModule() {
		return (TableFileMapperTemplateModuleTO) super.getModule();
	}

	public int getCellIndex() {
		return cellIndex;
	}

	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}
}
