/*
 * Streams an XML document through JAXB and hands each object to registered callbacks as soon as it
 * finishes unmarshalling. Callbacks are keyed by parent class and child class, with Object.class
 * as the key for any parent, and a separate set keyed by child class is told when a run of such
 * children ends. Every registration must happen before parse, because the JAXB context path is
 * built from the registered classes. During parse an Unmarshaller.Listener runs the end-of-run
 * bookkeeping first and then the child callback, and callback exceptions are carried out of JAXB
 * and rethrown unchanged.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

/**
 * Parsing lib for parsing of huge XML files. It hold concepts of parent-child relationship of objects in a tree. Listeners are invoked during
 * unmarshalling on occurrence of new child in parent.
 *
 */
public class JAXBChunkParser {
    /**
     * Key under which callbacks for any parent are stored; getContextPath skips it when collecting
     * packages.
     */
    public static final Class<Object> ANY_OBJECT_CLASS_TYPE = Object.class;
    /**
     * Used as the parent when JAXB reports the root object with a null parent, so its class,
     * Object, selects the any-parent callbacks.
     */
    public static final Object ANY_OBJECT = new Object();

    private Map<Class<?>, Map<Class<?>, JAXBChunkParserListener<?, ?>>> listeners = new HashMap<Class<?>, Map<Class<?>, JAXBChunkParserListener<?, ?>>>();
    private Map<Class<?>, LastChildListener> lastChildListeners = new HashMap<Class<?>, JAXBChunkParser.LastChildListener>();
    /**
     * Maps a parent object to the class of the last child under it that has a LastChildListener;
     * the root's parent is the null key, which HashMap allows.
     */
    private Map<Object, Class<?>> parentChildMapping = new HashMap<Object, Class<?>>();
    /**
     * Created by parse and set to null when it ends, so clearChilds and removeChildsCleaners only
     * work while parse is running.
     */
    private Map<Object, Map<Class<?>, ChildsCleanerContext>> childsCleaners;
    private String schemaLocation;

    class ChildsCleanerContext {
        private int childsMaxSize;
        private List<List<?>> listsToClear;

        /**
         * Keeps each no-arg method declared directly on the parent's class whose return type is
         * exactly List<childsType>, and invokes it once to hold the returned list. Getters
         * inherited from a superclass or typed with a subclass of childsType are not matched.
         * clean later empties these same list objects, so it relies on the getter returning the
         * live list.
         */
        ChildsCleanerContext(Object parent, Class<?> childsType, int childsMaxSize) throws Exception {
            this.childsMaxSize = childsMaxSize;
            listsToClear = new ArrayList<List<?>>();
            // collect the parent's List<childsType> getters
            for (Method method : parent.getClass().getDeclaredMethods()) {
                if (method.getParameterTypes().length != 0) continue;
                if (method.getReturnType() != List.class) continue;
                if (!(method.getGenericReturnType() instanceof ParameterizedType)) continue;
                ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                if (actualTypeArguments.length != 1) continue;
                if (actualTypeArguments[0] != childsType) continue;
                listsToClear.add((List<?>) method.invoke(parent));
            }
        }

        ChildsCleanerContext(Object parent, Class<?> childsType) throws Exception {
            this(parent, childsType, 10);
        }

        /**
         * A list is emptied only once it holds at least childsMaxSize elements: with the default
         * of 10, a list of 9 is kept and a list of 10 is cleared.
         */
        public void clean() {
            for (List<?> list : listsToClear) {
                if (list.size() < childsMaxSize) continue;
                list.clear();
            }
        }
    }

    public interface LastChildListener {
        void onLastChild() throws Exception;
    }

    class ListenerContext<C, P> {
        private Class<C> classType;
        private JAXBChunkParserListener<C, P> listener;

        public ListenerContext(Class<C> classType, JAXBChunkParserListener<C, P> listener) {
            this.classType = classType;
            this.listener = listener;
        }

        public Class<C> getClassType() {
            return classType;
        }

        protected JAXBChunkParserListener<C, P> getListener() {
            return listener;
        }

    }

    class UnmarshallerListener extends Unmarshaller.Listener {
        @Override
        public void afterUnmarshal(Object target, Object parent) {
            try {
                onLastChildProcessing(target, parent);
                onNewChildProcessing(target, parent);
            } catch (Exception e) {
                throw new UnmarshallerListenerException(e);
            }
        }

        private void onNewChildProcessing(Object target, Object parent) throws Exception {
            if (parent == null) {
                parent = ANY_OBJECT;
            }
            // Looks up the exact parent class, not its superclasses, and falls back to the
            // any-parent map when that class has no entry.
            Map<Class<?>, JAXBChunkParserListener<?, ?>> childListeners = listeners.get(parent.getClass());
            if (childListeners == null) {
                childListeners = listeners.get(ANY_OBJECT_CLASS_TYPE);
            }
            if (childListeners == null) {
                return;
            }

            JAXBChunkParserListener<Object, Object> listener = (JAXBChunkParserListener<Object, Object>) childListeners.get(target.getClass());
            // A parent-specific map that lacks this child class still falls back to the any-parent
            // map.
            if (listener == null && listeners.get(ANY_OBJECT_CLASS_TYPE) != null) {
                listener = (JAXBChunkParserListener<Object, Object>) listeners.get(ANY_OBJECT_CLASS_TYPE).get(target.getClass());
            }
            if (listener == null) return;

            listener.onChild(parent, target);

        }

        private void onLastChildProcessing(Object target, Object parent) throws Exception {
            Class<?> lastChildType;
            LastChildListener lastChildListener;

            // A child of a different class than the one recorded for the same parent ends the
            // earlier run. The recorded class always has a listener, because a class is only
            // recorded when one exists.
            lastChildType = parentChildMapping.get(parent);
            if (lastChildType != null && lastChildType != target.getClass()) {
                lastChildListeners.get(lastChildType).onLastChild();
            }
            lastChildListener = lastChildListeners.get(target.getClass());
            if (lastChildListener != null) {
                parentChildMapping.put(parent, target.getClass());
            }

            // The target is now complete, so any run recorded under it ends too. Example: parent P
            // with children A, A, where A has a listener: each A records P to A, nothing fires
            // between them, and when P completes the entry is removed and A's listener runs once.
            lastChildType = parentChildMapping.remove(target);
            if (lastChildType == null) return;

            lastChildListener = lastChildListeners.get(lastChildType);
            if (lastChildListener == null) return;

            lastChildListener.onLastChild();
        }
    }

    class UnmarshallerListenerException extends RuntimeException {
        private static final long serialVersionUID = -9074819837796261792L;

        public UnmarshallerListenerException(Exception cause) {
            super(cause);
        }
    }

    public JAXBChunkParser(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

    public void parse(InputStream is) throws Exception {
        // Starts each parse with an empty cleaner cache.
        childsCleaners = new HashMap<Object, Map<Class<?>, ChildsCleanerContext>>();
        Unmarshaller unmarshaller = getUnmarshaller();
        unmarshaller.setListener(new UnmarshallerListener());
        try {
            // read through a reader that does not resolve DTDs or external entities
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(is));
        } catch (UnmarshallerListenerException e) {
            // Rethrows the exception the callback threw rather than the wrapper; other exceptions
            // pass out unchanged.
            throw (Exception) e.getCause();
        } finally {
            childsCleaners = null;
            // Runs on failure too, so no parent mapping carries over into the next parse on this
            // instance.
            parentChildMapping.clear();
        }
    }

    /**
     * Replaces any listener already set for the class; this class is not added to the JAXB context
     * path.
     */
    public void setListener(Class<?> childClassType, LastChildListener listener) {
        this.lastChildListeners.put(childClassType, listener);
    }

    private Unmarshaller getUnmarshaller() throws JAXBException, SAXException {
        JAXBContext context = JAXBContext.newInstance(getContextPath());
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // Without a schema location nothing is validated; otherwise the schema is read as a
        // classpath resource through the context class loader.
        if (schemaLocation == null) return unmarshaller;

        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = schemaFactory.newSchema(Thread.currentThread().getContextClassLoader().getResource(schemaLocation));

        if (null != schema) {
            unmarshaller.setSchema(schema);
        }

        return unmarshaller;
    }

    /**
     * Collects the packages of every registered parent and child class except Object and joins
     * them with ":". Duplicates collapse in the set, so callbacks for classes from one package
     * give a single entry. The path is rebuilt on every parse.
     */
    private String getContextPath() {
        Set<String> packages = new HashSet<String>();
        for (Map.Entry<Class<?>, Map<Class<?>, JAXBChunkParserListener<?, ?>>> entry : listeners.entrySet()) {
            addPackageName(entry.getKey(), packages);
            for (Class<?> classType : entry.getValue().keySet()) {
                addPackageName(classType, packages);
            }
        }
        return StringUtils.join(packages, ":");
    }

    private void addPackageName(Class<?> type, Collection<String> names) {
        if (type == ANY_OBJECT_CLASS_TYPE) return;
        Package classPackage = type.getPackage();
        if (classPackage == null) return;
        names.add(classPackage.getName());
    }

    public <C> void setParserListener(Class<C> childClassType, JAXBChunkParserListener<Object, C> chunkParserListener) {
        setParserListener(ANY_OBJECT_CLASS_TYPE, childClassType, chunkParserListener);
    }

    /**
     * Creates the inner map on first use; registering the same parent and child pair again
     * replaces the callback.
     */
    public <P, C> void setParserListener(Class<P> parentClassType, Class<C> childClassType, JAXBChunkParserListener<P, C> chunkParserListener) {
        Map<Class<?>, JAXBChunkParserListener<?, ?>> childListeners = listeners.get(parentClassType);
        if (childListeners == null) {
            childListeners = new HashMap<Class<?>, JAXBChunkParserListener<?, ?>>();
            listeners.put(parentClassType, childListeners);
        }
        childListeners.put(childClassType, chunkParserListener);
    }

    protected void removeChildsCleaners(Object parent) {
        childsCleaners.remove(parent);
    }

    /**
     * Skips the any-parent object, whose class Object declares no list getters. The cleaner for a
     * parent and list type is built once and cached, so the reflection runs only on the first call
     * and later calls just check sizes.
     */
    protected void clearChilds(Object parent, Class<?> childListType) throws Exception {
        if (parent.getClass() == ANY_OBJECT_CLASS_TYPE) return;
        Map<Class<?>, ChildsCleanerContext> cleaners = childsCleaners.get(parent);
        if (cleaners == null) {
            cleaners = new HashMap<Class<?>, JAXBChunkParser.ChildsCleanerContext>();
            childsCleaners.put(parent, cleaners);
        }

        ChildsCleanerContext ctx = cleaners.get(childListType);

        if (ctx == null) {
            ctx = new ChildsCleanerContext(parent, childListType);
            cleaners.put(childListType, ctx);
        }
        ctx.clean();
    }
}
