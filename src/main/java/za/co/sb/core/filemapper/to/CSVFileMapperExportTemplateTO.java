package za.co.sb.core.filemapper.to;

/**
 * An export template of a delimited (CSV) file.
 *
 */
public class CSVFileMapperExportTemplateTO extends TableFileMapperExportTemplateTO {

	private static final long serialVersionUID = 1L;

	private String delimiter = ",";

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
}
