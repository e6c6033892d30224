package za.co.sb.core.filemapper.to;

/**
 * An import template of a delimited (CSV) file.
 *
 */
public class CSVFileMapperTemplateTO extends TableFileMapperTemplateTO {

	private static final long serialVersionUID = 1L;

	private char delimeter = ',';

	public char getDelimeter() {
		return delimeter;
	}

	public void setDelimeter(char delimeter) {
		this.delimeter = delimeter;
	}
}
