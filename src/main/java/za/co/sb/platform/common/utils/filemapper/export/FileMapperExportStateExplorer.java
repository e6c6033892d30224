/*
 * Callback contract: explore gets an empty State marker and may throw any exception.
 */
package za.co.sb.platform.common.utils.filemapper.export;

public interface FileMapperExportStateExplorer {

	static interface State {}

	public void explore(State state) throws Exception;
}
