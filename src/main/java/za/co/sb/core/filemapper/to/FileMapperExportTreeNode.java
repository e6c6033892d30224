package za.co.sb.core.filemapper.to;

import java.util.List;

/**
 * A node of an export template as it is written: its child nodes and the fields it maps.
 *
 */
public interface FileMapperExportTreeNode {

	/** @return The child nodes, never null. */
	List<? extends FileMapperExportTreeNode> getChilds();

	List<FileMapperExportFieldTO> getMappedFields();

	boolean isRecurring();

	/** @return 'N' for a node written once per record, 'R' for records row after row, else side by side. */
	char getIterating();

	Long getEntityKey();

}
