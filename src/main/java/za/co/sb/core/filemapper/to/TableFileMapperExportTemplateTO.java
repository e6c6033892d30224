package za.co.sb.core.filemapper.to;

/**
 * An export template of tables: the children of its synthetic root table are the top-level tables.
 *
 */
public abstract class TableFileMapperExportTemplateTO extends FileMapperExportTemplateTO {

	private static final long serialVersionUID = 1L;

	private final FileMapperExportTableTO rootNode = new FileMapperExportTableTO();

	public TableFileMapperExportTemplateTO() {
		rootNode.setSynthetic(true);
	}

	@Override
	public FileMapperExportTableTO getRootNode() {
		return rootNode;
	}

	@Override
	public FileMapperExportTableTO getVisualRootNode() {
		return rootNode;
	}
}
