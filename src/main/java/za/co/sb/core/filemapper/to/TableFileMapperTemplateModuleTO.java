package za.co.sb.core.filemapper.to;

/**
 * A module of a table: its number of rows, its number of cells (or line length) and, for a header, the index
 * after its last row.
 *
 */
public class TableFileMapperTemplateModuleTO extends FileMapperTemplateModuleTO {

	private static final long serialVersionUID = 1L;

	private int endIndex;

	private int numberOfRows;

	private Integer size;

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}
}
