package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a tag of an XML export template.
 *
 */
public class FileMapperExportXMLAttributeTO extends FileMapperExportXMLElementTO {

	private static final long serialVersionUID = 1L;

	public List<FileMapperExportVisualTreeNode> getVisualChilds() {
		return new ArrayList<FileMapperExportVisualTreeNode>();
	}
}
