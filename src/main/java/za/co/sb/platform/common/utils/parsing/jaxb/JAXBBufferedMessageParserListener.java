/*
 * Callback that receives parsed objects in batches, one list per call.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

import java.util.List;

public interface JAXBBufferedMessageParserListener<T> {

    void onObjects(List<T> objects) throws Exception;
}
