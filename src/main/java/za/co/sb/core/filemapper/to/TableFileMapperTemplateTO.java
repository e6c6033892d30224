package za.co.sb.core.filemapper.to;

/**
 * An import template of a table of cells; a bare one is the template of a spreadsheet.
 *
 */
public class TableFileMapperTemplateTO extends FileMapperImportTemplateTO<TableFileMapperTemplateModuleTO, TableFileMapperTemplateRuleTO> {

	private static final long serialVersionUID = 1L;

}
