package za.co.sb.platform.common.utils.filemapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the field tree of an nBOL format: a field, or a field group holding its child fields.
 *
 */
public class Field {

	private final String id;

	private Field parent;

	private final String group;

	private final List<Field> children = new ArrayList<Field>();

	public Field(String id, Field parent, String group) {
		this.id = id;
		this.parent = parent;
		this.group = group;
	}

	public String getId() {
		return id;
	}

	public String getGroup() {
		return group;
	}

	public void addChildField(Field child) {
		children.add(child);
		child.parent = this;
	}

	public List<Field> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isGroup() {
		return !children.isEmpty();
	}

	@Override
	public String toString() {
		return id;
	}
}
