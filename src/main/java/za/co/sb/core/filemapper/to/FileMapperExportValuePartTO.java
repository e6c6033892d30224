package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A part of an exported value: a static value, or the value of a field.
 *
 */
public class FileMapperExportValuePartTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String staticValue;

	private FileMapperExportFieldTO field;

	public String getStaticValue() {
		return staticValue;
	}

	public void setStaticValue(String staticValue) {
		this.staticValue = staticValue;
	}

	public FileMapperExportFieldTO getField() {
		return field;
	}

	public void setField(FileMapperExportFieldTO field) {
		this.field = field;
	}
}
