package za.co.sb.platform.common.utils.filemapper.mapping;

import java.io.InputStream;

import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.validator.FileMapperValidator;

/**
 * The file mapper service interface. A correct sequence of calls is as follows:
 * <ol>
 * <li>Create a new instance of the service using the appropriate
 * getFileMapperService(...) method of the {@link FileMapperServiceUtils} class.</li>
 * <li>Set a handler for the parsed records, using the setHandler(...) method.</li>
 * <li>Set a validator for the parsed records, using the setValidator(...) method.</li>
 * <li>Call the process(...) method to process an input stream.</li>
 * </ol>
 * 
 * @see FileMapperServiceUtils
 */
public interface FileMapperService {

	/**
	 * Sets a handler for records during processing an input stream.
	 * 
	 * @param handler
	 *            a handler for records during processing an input stream.
	 */
	public void setHandler(FileMapperHandler handler);

	/**
	 * Processes an input stream.
	 * 
	 * @param input
	 *            an input stream, which needs to be processed.
	 */
	public void process(InputStream input);

	/**
	 * Sets a validator for records during processing an input stream.
	 * 
	 * @param validator
	 *            a validator for records during processing an input stream.
	 */
	public void setValidator(FileMapperValidator validator);

	/**
	 * Returns all file extensions for this file mapper service.
	 * 
	 * @return all file extensions for this file mapper service.
	 */
	public String[] getFileExtensions();

	/**
	 * 
	 * Returns template
	 * 
	 * @return the template from which the file mapper service is built
	 */
	public FileMapperTemplateTO getTemplate();
}
