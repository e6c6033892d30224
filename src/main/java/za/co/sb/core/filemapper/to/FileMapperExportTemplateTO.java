package za.co.sb.core.filemapper.to;

/**
 * An export template: a tree of nodes under a synthetic root that is never written.
 *
 */
public abstract class FileMapperExportTemplateTO extends FileMapperTemplateTO {

	/**
	 * Fixed at 1, so serialized templates stay readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/** @return The root of the nodes as they are written. */
	public abstract FileMapperExportTreeNode getRootNode();

	/** @return The root of the nodes as they are shown and validated. */
	public abstract FileMapperExportVisualTreeNode getVisualRootNode();

}
