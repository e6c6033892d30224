/*
 * Parser typed to Object whose constructor registers no listener; callers then add one per target
 * class, either batched with a buffer size or called per object, through the base classes' setup
 * methods.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

public class JAXBMultyMessageParser extends JAXBBufferedMessageParser<Object> {

    public JAXBMultyMessageParser(String validationScheme) {
        super(validationScheme);
    }

    public <C> void setMessageParserListener(Class<C> targetClass, JAXBBufferedMessageParserListener<C> listener, int bufferSize) {
        initMessageParserListener(targetClass, listener, bufferSize);
    }

    public <C> void setMessageParserListener(Class<C> targetClass, JAXBMessageParserListener<C> listener) {
        initMessageParserListener(targetClass, listener);
    }
}
