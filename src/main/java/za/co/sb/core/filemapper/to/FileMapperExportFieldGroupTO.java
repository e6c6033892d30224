package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A group of fields of an export function: one level of the exported records.
 *
 */
public class FileMapperExportFieldGroupTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private List<FileMapperExportFieldTO> fields = new ArrayList<FileMapperExportFieldTO>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FileMapperExportFieldTO> getFields() {
		return fields;
	}

	public void setFields(List<FileMapperExportFieldTO> fields) {
		this.fields = fields;
	}
}
