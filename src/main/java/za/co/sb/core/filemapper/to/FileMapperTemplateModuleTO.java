package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A module of a file: a header ("HR"), record ("RD") or trailer ("TR") at a level of the record hierarchy.
 *
 */
public abstract class FileMapperTemplateModuleTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The value key of a module: the properties of a module are stored and found by it.
	 */
	public static class Key {

		private final Long id;

		private final String type;

		private final int level;

		public Key(Long id, String type, int level) {
			this.id = id;
			this.type = type;
			this.level = level;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Key)) {
				return false;
			}
			Key other = (Key) obj;
			return level == other.level && (id == null ? other.id == null : id.equals(other.id))
					&& (type == null ? other.type == null : type.equals(other.type));
		}

		@Override
		public int hashCode() {
			return 31 * (31 * (id == null ? 0 : id.hashCode()) + (type == null ? 0 : type.hashCode())) + level;
		}
	}

	private Long id;

	private String type;

	private int level;

	public Key newKey() {
		return new Key(id, type, level);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
