/*
 * Builds a file mapper service from an import template and drives it through parsing, record
 * assembly, static values, validation and delivery to a handler. The factory picks a parser by
 * template type, registers the service as that parser's callback handler and gives it an
 * ImportFileMapperValidator. During process, the parser reports a header, a batch header, a
 * trailer and leveled records; records are arranged in a tree by level, and each leaf is merged
 * with its ancestors into one flat record. Each flat record then gets header, batch header and
 * trailer values, static template values, validation and the handler call, in that order.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.collections.MapUtils;

import za.co.sb.core.filemapper.to.CSVFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateTO;
import za.co.sb.platform.common.utils.converter.ConverterProxy;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.parser.CSVFileMapperParser;
import za.co.sb.platform.common.utils.filemapper.parser.FileMapperParser;
import za.co.sb.platform.common.utils.filemapper.parser.FileMapperParserHandler;
import za.co.sb.platform.common.utils.filemapper.parser.FixedLengthFileMapperParser;
import za.co.sb.platform.common.utils.filemapper.parser.XLSFileMapperParser;
import za.co.sb.platform.common.utils.filemapper.parser.XMLFileMapperParser;
import za.co.sb.platform.common.utils.filemapper.validator.FileMapperValidator;
import za.co.sb.platform.common.utils.filemapper.validator.ImportFileMapperValidator;

/**
 * Utilities for a {@link FileMapperService}.
 * 
 */
public class FileMapperServiceUtils {

    /**
     * Holds what the parser reported for one process call; the header, batch header and trailer
     * may each be set once, and detail records are queued in arrival order.
     */
    private static class Context {

        /**
         * Shared sentinel for "not set yet"; the setters compare against it by identity, so only a
         * map other than this instance counts as already set.
         */
        private static final Map<String, RecordObject> EMPTY = Collections.emptyMap();

        private Map<String, RecordObject> header = EMPTY;
        private Map<String, RecordObject> headerBatch = EMPTY;
        private LinkedList<Map<String, RecordObject>> records = new LinkedList<Map<String,RecordObject>>();
        private Map<String, RecordObject> trailer = EMPTY;

        public void addRecord(Map<String, RecordObject> record) {
            records.add(record);
        }

        public void setHeader(Map<String, RecordObject> header) {
            if (this.header != EMPTY) {
                throw new IllegalStateException("The header is already set.");
            }
            this.header = header;
        }

        public void setHeaderBatch(Map<String, RecordObject> headerBatch) {
            if (this.headerBatch != EMPTY) {
                throw new IllegalStateException("The batch header is already set.");
            }
            this.headerBatch = headerBatch;
        }

        public void setTrailer(Map<String, RecordObject> trailer) {
            if (this.trailer != EMPTY) {
                throw new IllegalStateException("The trailer is already set.");
            }
            this.trailer = trailer;
        }

        public boolean hasNext() {
            return !records.isEmpty();
        }

        /**
         * Builds a new map so the stored parts stay untouched; later puts win, so for the same key
         * a trailer value overrides a record value, which overrides the batch header, which
         * overrides the header. Callers must check hasNext first, since polling an empty queue
         * gives null to putAll.
         */
        public Map<String, RecordObject> next() {
            Map<String, RecordObject> result = new HashMap<String, RecordObject>(header);
            result.putAll(headerBatch);
            result.putAll(records.poll());
            result.putAll(trailer);
            return result;
        }
    }

    // Tried in this order; the first implementation found on the classpath is used.
    private static final String[] CONVERTER_PROXIES = new String[] {
        "za.co.sb.core.client.converter.ConverterNavigationFlowProxy",
        "za.co.sb.platform.business.converter.proxy.ConverterEJBProxy",
    };

    /**
     * Acts both as the public service and as the parser's callback target; the parser fills ctx
     * and the record tree during parser.process, and process then drains ctx.
     */
    private static class FileMapperServiceImpl implements FileMapperService, FileMapperParserHandler {

        private FileMapperHandler handler;
        private FileMapperParser parser;
        private FileMapperValidator validator;

        private Context ctx;

        /**
         * Tree of records by level; nodes whose user object is null are placeholders made when a
         * record arrives before the record at the level above it.
         */
        private DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

        private class RecordNodeObject {
            private Map<String, RecordObject> data;
            /**
             * True when a placeholder received its record only after it already had children,
             * meaning that parent record followed its children in the file.
             */
            private boolean createdAfterItsChildren;

            public RecordNodeObject(Map<String, RecordObject> data, boolean createdAfterItsChildren) {
                this.data = data;
                this.createdAfterItsChildren = createdAfterItsChildren;
            }

            public Map<String, RecordObject> getData() {
                return data;
            }


            public boolean isCreatedAfterItsChildren() {
                return createdAfterItsChildren;
            }

            @Override
            public String toString() {
                return "createdAfterItsChildren == " + this.createdAfterItsChildren + "\n" + this.data.toString() + "\n";
            }
        }

        public FileMapperServiceImpl(FileMapperParser parser) {
            this.parser = parser;
        }

        @Override
        public void setHandler(FileMapperHandler handler) {
            this.handler = handler;
        }

        /**
         * The validator must also be set, since it is used without a null check; the factory sets
         * one.
         */
        @Override
        public void process(InputStream input) {
            if (handler == null) {
                throw new IllegalStateException("A handler is not set.");
            }

            // Fresh state on each call, so a service can process several streams one after
            // another.
            ctx = new Context();
            root.removeAllChildren();

            parser.process(input);

            while (ctx.hasNext()) {
                processRecord(ctx.next());
                // A fatal validation error stops delivery of the remaining records; records
                // already passed to the handler stay delivered.
                if (this.validator.isFatalError()) break;
            }
        }

        /**
         * Applies each template property that has a static value before validation. A static value
         * that FileMapperUtils reads as a date is stored in system date format and always replaces
         * the parsed value; any other static value fills the field only when the record has no key
         * for it, even a key mapped to null.
         */
        private void processRecord(Map<String, RecordObject> values) {
            FileMapperImportTemplateTO<?, ?> template = parser.getTemplate();
            Map<String, ?> properties = template.getProperties();
            properties.keySet();
            for (Iterator<String> iterator = properties.keySet().iterator(); iterator.hasNext();) {
                String fieldId = iterator.next();
                FileMapperImportTemplatePropertyTO property = (FileMapperImportTemplatePropertyTO) properties.get(fieldId);
                String staticValue = property.getStaticValue();
                if (staticValue != null) {
                    Date dateForStatic = FileMapperUtils.getDateForStatic(staticValue);
                    if (dateForStatic != null) {
                        staticValue = FileMapperUtils.getDateStringSystemFormat(dateForStatic);
                    }
                    if (dateForStatic == null && values.containsKey(fieldId)) {
                        continue;
                    } else {
                        values.put(fieldId, new RecordObject(staticValue, dateForStatic));
                    }
                }
            }
            FileMapperRecord record = new FileMapperRecord(values);
            validator.validate(record);
            handler.onRecord(record);
        }

        @Override
        public void handleHeader(Map<String, RecordObject> header) {
            ctx.setHeader(header);
        }

        @Override
        public void handleHeaderBatch(Map<String, RecordObject> header) {
            ctx.setHeaderBatch(header);
        }

        /**
         * The level decides where in the tree the record goes; level 0 records hang directly under
         * the root.
         */
        @Override
        public void handleRecord(Map<String, RecordObject> record, int level) {
            DefaultMutableTreeNode parent = getParentForNewNode(root, level);
            addRecord(parent, record);
        }

        /**
         * Either the record fills the placeholder that is the last child of parent, or it becomes
         * a new leaf there.
         */
        private void addRecord(DefaultMutableTreeNode parent, Map<String, RecordObject> record) {
            if (isLastSiblingOverwrittenWithRecord(parent, record)) {
                return;
            }
            parent.add(new DefaultMutableTreeNode(new RecordNodeObject(record, false)));
        }

        private boolean isLastSiblingOverwrittenWithRecord(DefaultMutableTreeNode parent, Map<String, RecordObject> record) {
            if (parent.isLeaf()) {
                return false;
            }
            DefaultMutableTreeNode lastSibling = (DefaultMutableTreeNode)parent.getLastChild();
            RecordNodeObject siblingNodeObject = (RecordNodeObject)lastSibling.getUserObject();
            if (siblingNodeObject == null) {
                // Example: two level 1 records arrive first, so both sit under placeholder D; a
                // level 0 record then fills D, and since D already has children it is marked as
                // created after them.
                lastSibling.setUserObject(new RecordNodeObject(record, !lastSibling.isLeaf()));
                return true;
            } else if (siblingNodeObject.isCreatedAfterItsChildren()) {
                // Example: children, then their parent, then another level 0 record; the last
                // child of the root is the filled placeholder, so this second parent has no place
                // and the file is rejected.
                throw new FileMapperInvalidFormatException(MessageFormat.format("File structure error ''{0}''", "sibling node object is created after it's children"));
            } else {
                return false;
            }
        }

        /**
         * Walks down the last child of each node until reaching depth equal to level; when a leaf
         * is reached first, placeholders are added below it until that depth exists.
         */
        private DefaultMutableTreeNode getParentForNewNode(DefaultMutableTreeNode root, int level) {
            if (root.getLevel() == level) {
                return getParentThatHasCurrentLevel(root, level);
            } else if (root.isLeaf()) {
                return createParentNode(root, level);
            } else {
                int lastChildIndex = root.getChildCount() - 1;
                return getParentForNewNode((DefaultMutableTreeNode) root.getChildAt(lastChildIndex), level);
            }
       }

        /**
         * A level 0 record always uses the real root, whatever node the walk ended on.
         */
        private DefaultMutableTreeNode getParentThatHasCurrentLevel(DefaultMutableTreeNode root, int level) {
            if (level == 0) {
                return this.root;
            } else {
                // A node filled after its children already closes its group, so later records at
                // this level start a new placeholder beside it under the same parent.
                if (root.getUserObject() != null && ((RecordNodeObject)root.getUserObject()).isCreatedAfterItsChildren()) {
                    return createParentNode((DefaultMutableTreeNode) root.getParent(), level);
                } else {
                    return root;
                }
            }
        }

        /**
         * The placeholder is added before recursing, so the recursion finds it as the last child
         * and can go deeper from it.
         */
        private DefaultMutableTreeNode createParentNode(DefaultMutableTreeNode root, int level) {
            DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode();
            root.add(dummyNode);
            return getParentForNewNode(dummyNode, level);
        }

        /**
         * Turns the finished tree into flat records; interior records are never queued by
         * themselves, only merged into the leaves below them.
         */
        @Override
        public void finishRecordsHandling() {
            processTree(root, new HashMap<String, RecordObject>());
        }

        private void processTree(DefaultMutableTreeNode root, Map<String, RecordObject> parentData) {
            Map<String, RecordObject> data = getMergedData(root, parentData);

            // With no detail records the root is a leaf, so one empty record is queued and process
            // still yields one record made of header, batch header and trailer values.
            if (root.isLeaf()) {
                ctx.addRecord(data);
            } else {
                Enumeration<DefaultMutableTreeNode> children = root.children();
                while(children.hasMoreElements()) {
                    DefaultMutableTreeNode currentChild = children.nextElement();
                    processTree(currentChild, data);
                }
            }
        }

        /**
         * Placeholders and the root pass the parent data through unchanged; record nodes take it
         * into their own map.
         */
        private Map<String, RecordObject> getMergedData(DefaultMutableTreeNode node, Map<String, RecordObject> parentData) {
            if (!node.equals(root) && node.getUserObject() != null) {
                Map<String, RecordObject> data = ((RecordNodeObject)node.getUserObject()).getData();
                if (MapUtils.isNotEmpty(parentData)) {
                    // Parent values overwrite the child's values for the same key, and this
                    // changes the record's own map, which is also what its children then receive.
                    data.putAll(parentData);
                }
                return data;
            } else {
                return parentData;
            }
        }

        @Override
        public void handleTrailer(Map<String, RecordObject> trailer) {
            ctx.setTrailer(trailer);
        }

        @Override
        public void setValidator(FileMapperValidator validator) {
            this.validator = validator;
        }

        @Override
        public String[] getFileExtensions() {
            return parser.getFileExtensions();
        }

        @Override
        public FileMapperTemplateTO getTemplate() {
            // Returns null instead of failing when no parser is present.
            return parser == null ? null : parser.getTemplate();
        }
    }

    private FileMapperServiceUtils() {}

    public static FileMapperService getFileMapperService(FileMapperTemplateTO template) {
        return getFileMapperServiceImpl(template, null);
    }

    public static FileMapperService getFileMapperService(FileMapperTemplateTO template, ConverterProxy proxy) {
        return getFileMapperServiceImpl(template, proxy);
    }

    /**
     * The template must also be a FileMapperImportTemplateTO, or the validator cast below fails
     * with a ClassCastException.
     */
    private static FileMapperService getFileMapperServiceImpl(FileMapperTemplateTO template, ConverterProxy proxy) {
        if (template == null) {
            throw new NullPointerException("The template parameter can not be null.");
        }

        FileMapperParser parser = getParser(template, proxy);
        FileMapperServiceImpl service = new FileMapperServiceImpl(parser);
        // Links both ways: the parser sends its callbacks into the service, while the service
        // calls the parser to read the stream and to get the template.
        parser.setHandler(service);
        service.setValidator(new ImportFileMapperValidator((FileMapperImportTemplateTO<?, ?>) template));
        return service;
    }

    /**
     * A missing class is skipped in favour of the next name; any other failure while loading or
     * creating an instance is wrapped and thrown at once, without trying the rest.
     */
    private static ConverterProxy newConverterProxy() {
        for (String className : CONVERTER_PROXIES) {
            try {
                return (ConverterProxy) Class.forName(className).newInstance();
            }
            catch (ClassNotFoundException cnfe) {
                continue;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalStateException("No converter proxy implementation is found.");
    }

    /**
     * CSV, fixed length and XML parsers never use the converter proxy; only the table parser
     * receives one.
     */
    private static FileMapperParser getParser(FileMapperTemplateTO template, ConverterProxy converterProxy) {
        if (template instanceof CSVFileMapperTemplateTO) {
            return new CSVFileMapperParser((CSVFileMapperTemplateTO) template);
        } else if (template instanceof FixedLengthFileMapperTemplateTO) {
            return new FixedLengthFileMapperParser((FixedLengthFileMapperTemplateTO) template);
        } else if (template instanceof XMLFileMapperTemplateTO) {
            return new XMLFileMapperParser((XMLFileMapperTemplateTO) template);
        } else {
            // The proxy is resolved before the table type is checked, so an unsupported template
            // type can fail here with IllegalStateException when no proxy class is found, instead
            // of with the IllegalArgumentException below.
            converterProxy = converterProxy == null ? newConverterProxy() : converterProxy;
            if (template instanceof TableFileMapperTemplateTO) {
                return new XLSFileMapperParser((TableFileMapperTemplateTO) template, converterProxy);
            }

            throw new IllegalArgumentException(MessageFormat.format("Unsupported template type {0} for {1}.",
                    template.getClass(), template.getFileTemplateMapperKey()));
        }
    }
}
