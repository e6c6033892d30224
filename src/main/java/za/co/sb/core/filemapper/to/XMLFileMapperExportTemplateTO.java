package za.co.sb.core.filemapper.to;

/**
 * An export template of an XML file: the root tag is the document element.
 *
 */
public class XMLFileMapperExportTemplateTO extends FileMapperExportTemplateTO {

	private static final long serialVersionUID = 1L;

	private FileMapperExportXMLTagTO root;

	public FileMapperExportXMLTagTO getRoot() {
		return root;
	}

	public void setRoot(FileMapperExportXMLTagTO root) {
		this.root = root;
	}

	/**
	 * @return A synthetic tag whose only child is the document element.
	 */
	@Override
	public FileMapperExportXMLTagTO getRootNode() {
		FileMapperExportXMLTagTO rootNode = new FileMapperExportXMLTagTO();
		rootNode.setSynthetic(true);
		rootNode.getChilds().add(root);
		return rootNode;
	}

	@Override
	public FileMapperExportXMLTagTO getVisualRootNode() {
		return getRootNode();
	}
}
