/*
 * Callback that receives parsed objects singly, one call per object.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

public interface JAXBMessageParserListener<T> {

    void onObject(T object) throws Exception;
}
