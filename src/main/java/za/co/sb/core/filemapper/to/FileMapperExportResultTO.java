/*
 * Holds an exported file's bytes by reference: the constructor stores the array and the getter
 * returns that same array, uncopied.
 */
package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * The gzip-compressed content of an exported file.
 *
 */
public class FileMapperExportResultTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private final byte[] content;

	public FileMapperExportResultTO(byte[] content) {
		this.content = content;
	}

	public byte[] getContent() {
		return content;
	}
}
