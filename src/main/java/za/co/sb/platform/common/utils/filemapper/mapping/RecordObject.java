package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.Date;

/**
 * The value of a field of a record, with its date when the value is one. An object built with no value marks a
 * value whose expression failed.
 *
 */
public class RecordObject {

	private String value;

	private Date date;

	private final boolean expressionError;

	/**
	 * Builds the marker of a value whose expression failed.
	 */
	public RecordObject() {
		this.expressionError = true;
	}

	public RecordObject(String value) {
		this(value, null);
	}

	public RecordObject(String value, Date date) {
		this.value = value;
		this.date = date;
		this.expressionError = false;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isExpressionError() {
		return expressionError;
	}

	@Override
	public String toString() {
		return value;
	}
}
