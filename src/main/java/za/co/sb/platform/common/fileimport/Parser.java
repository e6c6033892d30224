package za.co.sb.platform.common.fileimport;

import java.io.InputStream;

/**
 * This interface is designed to implement parsing methods to file streams passed in.
 * 
 */
public interface Parser {
	
/**
 * This method will read and parse the file stream passed in. 
 *
 * @param inputStream The stream containing the file to be parsed.
 * @return The return must be of type <code>DataContainer</code>.
 * @throws ParsingException if the stream cannot be parsed.
 * @throws UnsupportedVersionException if an unsupported version is found.
 */
DataContainer<?> parse(InputStream inputStream) throws ParsingException, UnsupportedVersionException;

}
