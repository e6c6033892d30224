package za.co.sb.core.filemapper.to;

/**
 * An export template of a spreadsheet, previewed as a text grid.
 *
 */
public class XLSFileMapperExportTemplateTO extends TableFileMapperExportTemplateTO {

	private static final long serialVersionUID = 1L;

}
