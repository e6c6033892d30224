package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag of an XML export template: written once per record of its iteration group (or once when it has none), with
 * its attributes and child tags.
 *
 */
public class FileMapperExportXMLTagTO extends FileMapperExportXMLElementTO implements FileMapperExportTreeNode {

	private static final long serialVersionUID = 1L;

	private String iterationFieldGroup;

	private List<FileMapperExportXMLAttributeTO> attrs = new ArrayList<FileMapperExportXMLAttributeTO>();

	private List<FileMapperExportXMLTagTO> childs = new ArrayList<FileMapperExportXMLTagTO>();

	/**
	 * @return The fields of the tag and of its attributes.
	 */
	public List<FileMapperExportFieldTO> getMappedFields() {
		List<FileMapperExportFieldTO> fields = new ArrayList<FileMapperExportFieldTO>(getDetails().getMappedFields());
		for (FileMapperExportXMLAttributeTO attr : attrs) {
			fields.addAll(attr.getDetails().getMappedFields());
		}
		return fields;
	}

	/**
	 * @return The attributes, then the child tags.
	 */
	public List<FileMapperExportVisualTreeNode> getVisualChilds() {
		List<FileMapperExportVisualTreeNode> visualChilds = new ArrayList<FileMapperExportVisualTreeNode>(attrs);
		visualChilds.addAll(childs);
		return visualChilds;
	}

	public boolean isRecurring() {
		return iterationFieldGroup != null;
	}

	public char getIterating() {
		return 'N';
	}

	public String getIterationFieldGroup() {
		return iterationFieldGroup;
	}

	public void setIterationFieldGroup(String iterationFieldGroup) {
		this.iterationFieldGroup = iterationFieldGroup;
	}

	public List<FileMapperExportXMLAttributeTO> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<FileMapperExportXMLAttributeTO> attrs) {
		this.attrs = attrs;
	}

	public List<FileMapperExportXMLTagTO> getChilds() {
		return childs;
	}

	public void setChilds(List<FileMapperExportXMLTagTO> childs) {
		this.childs = childs;
	}
}
