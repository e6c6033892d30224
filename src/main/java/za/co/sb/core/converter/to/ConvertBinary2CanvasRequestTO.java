package za.co.sb.core.converter.to;

import za.co.sb.core.to.TransferObject;

/**
 * A request to convert a binary file (gzip-compressed bytes) of a format into a canvas of rows of cells.
 *
 */
public class ConvertBinary2CanvasRequestTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private static final String XLS_FORMAT = "XLS";

	private final byte[] input;

	private final String format;

	public ConvertBinary2CanvasRequestTO(byte[] input, String format) {
		this.input = input;
		this.format = format;
	}

	/**
	 * @param format The format of a file.
	 * @return true if the converter reads files of the format.
	 */
	public static boolean isFormatSupported(String format) {
		return XLS_FORMAT.equals(format);
	}

	public byte[] getInput() {
		return input;
	}

	public String getFormat() {
		return format;
	}
}
