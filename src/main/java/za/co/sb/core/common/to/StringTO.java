/*
 * Wraps a single string as a serializable transfer object, read and written through one getter and
 * setter.
 */
package za.co.sb.core.common.to;

import za.co.sb.core.to.TransferObject;

/**
 * A string value.
 *
 */
public class StringTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
