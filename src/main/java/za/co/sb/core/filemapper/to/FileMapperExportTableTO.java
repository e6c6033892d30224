/*
 * Models one table node of an export template tree. Cells are kept in a set. getCellsMapping
 * indexes them by (column index, row) through the cell Key, and getMappedFields gathers the fields
 * of every cell's value parts. Child tables form both the written tree (getChilds, the live list)
 * and the editor tree (getVisualChilds, a fresh copy). The flags and sizes are plain state with no
 * checks between them.
 */
package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.core.to.TransferObject;

/**
 * A table of an export template: its cells, and the tables written after it.
 *
 */
public class FileMapperExportTableTO implements FileMapperExportVisualTreeNode, FileMapperExportTreeNode, TransferObject {

	private static final long serialVersionUID = 1L;

	private Long entityKey;

	private boolean synthetic;

	private boolean recurring;

	/**
	 * Defaults to 'N'. Under the tree node contract, 'N' writes the node once per record, 'R'
	 * writes records row after row, and any other value places them side by side.
	 */
	private char iterating = 'N';

	private boolean addHeaderColumn;

	private int rowsQuantity;

	private int columnsQuantity;

	/**
	 * Cells use identity equality, so two cells at the same position can both be in the set.
	 * getCellsMapping then keeps whichever one the iteration visits last.
	 */
	private Set<FileMapperExportTableCellTO> cells = new HashSet<FileMapperExportTableCellTO>();

	private List<FileMapperExportTableTO> childs = new ArrayList<FileMapperExportTableTO>();

	/**
	 * Null until set.
	 */
	private List<FileMapperExportValidationMessage> validationMessages;

	/**
	 * @return The current cells by their position.
	 */
	public Map<FileMapperExportTableCellTO.Key, FileMapperExportTableCellTO> getCellsMapping() {
		// Rebuilt on every call, so the map reflects the set at call time. Later changes to the
		// set do not show in a map already returned.
		Map<FileMapperExportTableCellTO.Key, FileMapperExportTableCellTO> mapping = new HashMap<FileMapperExportTableCellTO.Key, FileMapperExportTableCellTO>();
		for (FileMapperExportTableCellTO cell : cells) {
			// The cell's index is used as the column, matching Key(column, row). For example, a
			// cell with index 3 and row 1 is found with new Key(3, 1).
			mapping.put(new FileMapperExportTableCellTO.Key(cell.getIndex(), cell.getRow()), cell);
		}
		return mapping;
	}

	/**
	 * @return The fields of the cells.
	 */
	public List<FileMapperExportFieldTO> getMappedFields() {
		// Field order follows the set's iteration rather than insertion order. Cells whose value
		// parts have no field add nothing.
		List<FileMapperExportFieldTO> fields = new ArrayList<FileMapperExportFieldTO>();
		for (FileMapperExportTableCellTO cell : cells) {
			fields.addAll(cell.getDetails().getMappedFields());
		}
		return fields;
	}

	public List<FileMapperExportVisualTreeNode> getVisualChilds() {
		// Returns a new list on each call, widened to the visual node type. Adding to it does not
		// change childs, unlike the list from getChilds.
		return new ArrayList<FileMapperExportVisualTreeNode>(childs);
	}

	public List<FileMapperExportTableTO> getChilds() {
		// The live list: callers that change it change the tree.
		return childs;
	}

	public void setChilds(List<FileMapperExportTableTO> childs) {
		this.childs = childs;
	}

	public Long getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(Long entityKey) {
		this.entityKey = entityKey;
	}

	public boolean isSynthetic() {
		return synthetic;
	}

	public void setSynthetic(boolean synthetic) {
		this.synthetic = synthetic;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	public char getIterating() {
		return iterating;
	}

	public void setIterating(char iterating) {
		this.iterating = iterating;
	}

	public boolean isAddHeaderColumn() {
		return addHeaderColumn;
	}

	public void setAddHeaderColumn(boolean addHeaderColumn) {
		this.addHeaderColumn = addHeaderColumn;
	}

	public int getRowsQuantity() {
		return rowsQuantity;
	}

	public void setRowsQuantity(int rowsQuantity) {
		this.rowsQuantity = rowsQuantity;
	}

	public int getColumnsQuantity() {
		return columnsQuantity;
	}

	public void setColumnsQuantity(int columnsQuantity) {
		this.columnsQuantity = columnsQuantity;
	}

	public Set<FileMapperExportTableCellTO> getCells() {
		return cells;
	}

	public void setCells(Set<FileMapperExportTableCellTO> cells) {
		this.cells = cells;
	}

	public List<FileMapperExportValidationMessage> getValidationMessages() {
		return validationMessages;
	}

	public void setValidationMessages(List<FileMapperExportValidationMessage> validationMessages) {
		this.validationMessages = validationMessages;
	}
}
