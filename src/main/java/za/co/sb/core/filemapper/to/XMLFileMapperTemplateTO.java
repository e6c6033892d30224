package za.co.sb.core.filemapper.to;

/**
 * An import template of an XML file.
 *
 */
public class XMLFileMapperTemplateTO extends FileMapperImportTemplateTO<XMLFileMapperTemplateModuleTO, XMLFileMapperTemplateRuleTO> {

	/**
	 * Adds no state; the module and rule types make it XML.
	 */
	private static final long serialVersionUID = 1L;

}
