package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A file mapper template: the nBOL format it maps to is found by type, sub type and type version.
 *
 */
public abstract class FileMapperTemplateTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private Long fileTemplateMapperKey;

	private String type;

	private String subType;

	private Integer typeVersion;

	public Long getFileTemplateMapperKey() {
		return fileTemplateMapperKey;
	}

	public void setFileTemplateMapperKey(Long fileTemplateMapperKey) {
		this.fileTemplateMapperKey = fileTemplateMapperKey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public Integer getTypeVersion() {
		return typeVersion;
	}

	public void setTypeVersion(Integer typeVersion) {
		this.typeVersion = typeVersion;
	}
}
