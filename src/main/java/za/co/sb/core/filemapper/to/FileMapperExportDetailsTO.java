package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * How an exported value is built: its parts joined by the concat value, formatted by the mask (date or number), and
 * cut ('L' drops the left, 'R' the right) or padded ('L' leading, 'T' trailing) to its length.
 *
 */
public class FileMapperExportDetailsTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private List<FileMapperExportValuePartTO> value = new ArrayList<FileMapperExportValuePartTO>();

	private Character concatValue;

	private String format;

	private Integer length;

	private char cutType;

	private char paddingType;

	private Character paddingValue;

	/**
	 * @return The fields of the value parts.
	 */
	public List<FileMapperExportFieldTO> getMappedFields() {
		List<FileMapperExportFieldTO> fields = new ArrayList<FileMapperExportFieldTO>();
		for (FileMapperExportValuePartTO part : value) {
			if (part.getField() != null) {
				fields.add(part.getField());
			}
		}
		return fields;
	}

	public List<FileMapperExportValuePartTO> getValue() {
		return value;
	}

	public void setValue(List<FileMapperExportValuePartTO> value) {
		this.value = value;
	}

	public Character getConcatValue() {
		return concatValue;
	}

	public void setConcatValue(Character concatValue) {
		this.concatValue = concatValue;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public char getCutType() {
		return cutType;
	}

	public void setCutType(char cutType) {
		this.cutType = cutType;
	}

	public char getPaddingType() {
		return paddingType;
	}

	public void setPaddingType(char paddingType) {
		this.paddingType = paddingType;
	}

	public Character getPaddingValue() {
		return paddingValue;
	}

	public void setPaddingValue(Character paddingValue) {
		this.paddingValue = paddingValue;
	}
}
