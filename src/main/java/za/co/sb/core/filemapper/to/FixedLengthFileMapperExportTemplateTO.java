package za.co.sb.core.filemapper.to;

/**
 * An export template of a fixed length file.
 *
 */
public class FixedLengthFileMapperExportTemplateTO extends TableFileMapperExportTemplateTO {

	private static final long serialVersionUID = 1L;

}
