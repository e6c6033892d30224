/*
 * Groups the objects that the JAXB parser yields into lists for a batch listener. The inner
 * listener adds each parsed object to a list, flushes the list once it holds bufferSize items, and
 * flushes any remainder on the last-child callback. The public constructor wraps the caller's
 * listener and passes the wrapper to both base-class setup calls.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

import java.util.ArrayList;
import java.util.List;

public class JAXBBufferedMessageParser<T> extends JAXBMessageParser<T> {

    protected class BufferedMessageListener<C> implements JAXBMessageParserListener<C>, JAXBChunkParser.LastChildListener {
        private int bufferSize;
        private JAXBBufferedMessageParserListener<C> listener;
        private List<C> buffer;

        BufferedMessageListener(JAXBBufferedMessageParserListener<C> listener, int bufferSize) {
            this.bufferSize = bufferSize;
            this.listener = listener;
            this.buffer = new ArrayList<C>();
        }

        public void onObject(C object) throws Exception {
            buffer.add(object);
            // With bufferSize 3, the third object triggers a flush; a size of zero or less flushes
            // after every object.
            if (buffer.size() >= bufferSize) {
                fireOnObjectsEvent();
            }
        }

        protected void fireOnObjectsEvent() throws Exception {
            // Stops the last-child flush from sending an empty list.
            if (buffer.isEmpty()) return;
            // The same list is reused and cleared after the call, so a listener must copy any
            // objects it keeps; if the call throws, the list is not cleared and the objects are
            // sent again.
            listener.onObjects(buffer);
            buffer.clear();
        }

        public void onLastChild() throws Exception {
            fireOnObjectsEvent();
        }
    }

    protected JAXBBufferedMessageParser(String validationScheme) {
        super(validationScheme);
    }

    public JAXBBufferedMessageParser(Class<T> targetClass, JAXBBufferedMessageParserListener<T> listener, int bufferSize,
        String validationScheme) {
        super(validationScheme);
        initMessageParserListener(targetClass, listener, bufferSize);
    }

    protected <C> void initMessageParserListener(Class<C> targetClass, JAXBBufferedMessageParserListener<C> listener, int bufferSize) {
        BufferedMessageListener<C> messageListener = new BufferedMessageListener<C>(listener, bufferSize);
        initMessageParserListener(targetClass, messageListener);
        super.setListener(targetClass, messageListener);
    }
}
