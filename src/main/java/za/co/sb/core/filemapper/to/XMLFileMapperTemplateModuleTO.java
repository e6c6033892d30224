package za.co.sb.core.filemapper.to;

/**
 * A module of an XML file: a record module is the element at its XPath.
 *
 */
public class XMLFileMapperTemplateModuleTO extends FileMapperTemplateModuleTO {

	private static final long serialVersionUID = 1L;

	private String xPath;

	public String getXPath() {
		return xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}
}
