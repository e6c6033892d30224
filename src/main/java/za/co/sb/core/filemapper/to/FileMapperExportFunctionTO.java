package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * An export function: the data of one template type, as groups of fields ordered by their nesting level.
 *
 */
public class FileMapperExportFunctionTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String type;

	private List<FileMapperExportFieldGroupTO> groups = new ArrayList<FileMapperExportFieldGroupTO>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FileMapperExportFieldGroupTO> getGroups() {
		return groups;
	}

	public void setGroups(List<FileMapperExportFieldGroupTO> groups) {
		this.groups = groups;
	}
}
