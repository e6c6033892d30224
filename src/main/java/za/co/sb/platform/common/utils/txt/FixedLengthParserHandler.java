/*
 * Receives parsed objects, header lines and trailer lines as lists through callbacks, any of which
 * may throw.
 */
package za.co.sb.platform.common.utils.txt;

import java.util.List;

public interface FixedLengthParserHandler<T>  {

  void onObjects(List<T> lines) throws Exception;

  void onHeader(List<String> lines) throws Exception;

  void onTrailer(List<String> lines) throws Exception;

}
