/*
 * Describes one cell of an export table: where it sits (column index and row), how its value is
 * built (details), and the validation messages attached to it. The nested Key gives a position
 * value identity, so tables can map cells by (column, row). The cell class itself does not
 * override equals or hashCode, so cells compare by identity.
 */
package za.co.sb.core.filemapper.to;

import java.util.List;

import za.co.sb.core.filemapper.validation.FileMapperExportValidatedEntity;
import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.core.to.TransferObject;

/**
 * A cell of an export table at a column (index) and row.
 *
 */
public class FileMapperExportTableCellTO implements FileMapperExportValidatedEntity, TransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The value key of a cell position.
	 */
	public static class Key {

		private final int column;

		private final int row;

		public Key(int column, int row) {
			this.column = column;
			this.row = row;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof Key && ((Key) obj).column == column && ((Key) obj).row == row;
		}

		@Override
		public int hashCode() {
			// Example: column 2, row 5 hashes to 31*2+5 = 67, and equal keys always hash alike
			// because both methods use only column and row.
			return 31 * column + row;
		}
	}

	/**
	 * Starts as empty details, so getDetails().getMappedFields() works on a new cell without any
	 * setter call.
	 */
	private FileMapperExportDetailsTO details = new FileMapperExportDetailsTO();

	private int index;

	private int row;

	/**
	 * Null until set.
	 */
	private List<FileMapperExportValidationMessage> validationMessages;

	public FileMapperExportDetailsTO getDetails() {
		return details;
	}

	public void setDetails(FileMapperExportDetailsTO details) {
		this.details = details;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public List<FileMapperExportValidationMessage> getValidationMessages() {
		return validationMessages;
	}

	public void setValidationMessages(List<FileMapperExportValidationMessage> validationMessages) {
		this.validationMessages = validationMessages;
	}
}
