package za.co.sb.platform.common.utils.filemapper.mapping;

/**
 * A file mapper handler interface. It serves to handle a parsed record.
 * 
 */
public interface FileMapperHandler {

	/**
	 * Handles a parsed record.
	 * 
	 * @param record
	 *            a parsed record.
	 */
	public void onRecord(FileMapperRecord record);
}
