package za.co.sb.platform.common.utils.parsing.jaxb;

/**
 * Parsing lib for parsing of huge XML files. It hold concepts of parent-child relationship of objects in a tree. Listeners are invoked during
 * unmarshalling on occurrence of new child in parent.
 *
 */
public class JAXBMessageParser<T> extends JAXBChunkParser {
    protected class MessageParserListener<C> implements JAXBChunkParserListener<Object, C> {
        private Class<C> targetClass;
        private JAXBMessageParserListener<C> listener;

        public MessageParserListener(Class<C> targetClass, JAXBMessageParserListener<C> listener) {
            this.targetClass = targetClass;
            this.listener = listener;
        }

        @Override
        public void onChild(Object parent, C child) throws Exception {
            listener.onObject(child);
            clearChilds(parent, targetClass);
        }
    }

    public JAXBMessageParser(Class<T> targetClass, JAXBMessageParserListener<T> listener, String validationScheme) {
        super(validationScheme);
        initMessageParserListener(targetClass, listener);
    }

    protected JAXBMessageParser(String validationScheme) {
        super(validationScheme);
    }

    protected <C> void initMessageParserListener(Class<C> targetClass, JAXBMessageParserListener<C> listener) {
        setParserListener(targetClass, new MessageParserListener<C>(targetClass, listener));
    }

}
