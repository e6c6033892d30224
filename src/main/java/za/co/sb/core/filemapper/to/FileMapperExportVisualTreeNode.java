package za.co.sb.core.filemapper.to;

import java.util.List;

import za.co.sb.core.filemapper.validation.FileMapperExportValidatedEntity;

/**
 * A node of an export template as the editor shows and validates it.
 *
 */
public interface FileMapperExportVisualTreeNode extends FileMapperExportValidatedEntity {

	/** @return true for a root that only holds the nodes of a template and is never written. */
	boolean isSynthetic();

	List<FileMapperExportVisualTreeNode> getVisualChilds();

}
