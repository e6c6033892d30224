package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A field of an export function: its name, type ('A' alphanumeric, 'B' alphabetic, 'N' number, 'D' date),
 * length and the name of its group.
 *
 */
public class FileMapperExportFieldTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private Long entityKey;

	private String name;

	private Character type;

	private String group;

	private int length;

	public Long getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(Long entityKey) {
		this.entityKey = entityKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Character getType() {
		return type;
	}

	public void setType(Character type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
