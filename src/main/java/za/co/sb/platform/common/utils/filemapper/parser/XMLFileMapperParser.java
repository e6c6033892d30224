/*
 * Reads an XML stream into a tree of DefaultMutableTreeNode objects, each holding an XMLNodeObject
 * with an xpath and an optional value, then maps that tree onto the template's header and record
 * modules. parse first sorts the template modules: the HR module becomes the header module, and RD
 * modules become record modules keyed by xpath. It then builds the whole tree with StAX and walks
 * it in preorder. Values outside record subtrees go to the header map. A node whose xpath matches
 * a record module starts a fresh map for that record's subtree. Each finished map is turned into
 * named fields by doMapping and handed to the handler. While the tree is built, the
 * tagWithAttributeNode field carries state from processCurrentTag to parseCharacters. The nested
 * XMLElement and XMLParser classes build a separate, lighter element tree in which attributes are
 * stored as child elements.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.XMLFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;
import za.co.sb.platform.common.utils.filemapper.nodeobject.XMLNodeObject;

public class XMLFileMapperParser
      extends FileMapperParser<XMLFileMapperTemplateTO, XMLFileMapperTemplateModuleTO, XMLFileMapperTemplateRuleTO> {

   public static class XMLElement {

      private String name;
      private String value;
      private List<XMLElement> childs = new ArrayList<XMLElement>();
      private XMLElement parent;
      private boolean attribute;
      /**
       * Set from outside this class; isKeyValuesNode only checks how many entries it holds.
       */
      private Map<String, String> keyValues;

      public XMLElement getParent() {
         return parent;
      }

      public Map<String, String> getKeyValues() {
         return keyValues;
      }

      public void setKeyValues(Map<String, String> keyValues) {
         this.keyValues = keyValues;
      }

      /**
       * A map of 2 or 3 entries gives true; null, 1 entry or 4 entries give false.
       */
      public boolean isKeyValuesNode() {
         if (keyValues != null && (keyValues.size() >= 2 && keyValues.size() <= 3)) {
            return true;
         }
         return false;
      }

      public XMLElement(String name) {
         this.name = name;
      }

      /**
       * Marks the element as an attribute, so getName adds "@" and getPath leaves off the
       * "/text()" suffix.
       */
      public XMLElement(String name, String value) {
         this(name);
         setValue(value);
         this.attribute = true;
      }

      public String getName() {
         if (attribute) {
            return "@" + name;
         }
         return name;
      }

      public String getNameAsIs() {
         return name;
      }

      public String getValue() {
         return value;
      }

      public void setValue(String value) {
         // Null or "" becomes null, so hasText is false. Other text is trimmed, so whitespace-only
         // input such as "  " is stored as "" and hasText is true.
         this.value = StringUtils.isEmpty(value) ? null : value.trim();
      }

      /**
       * A null child is ignored. Setting the back-reference lets getXmlPath climb to the root.
       */
      public void addChild(XMLElement child) {
         if (child != null) {
            childs.add(child);
            child.parent = this;
         }
      }

      public boolean hasText() {
         return value != null;
      }

      /**
       * Builds the path recursively up the parent chain: root "order" with child "item" gives
       * "/order/item".
       */
      protected String getXmlPath() {
         StringBuilder result = new StringBuilder();
         if (parent != null) {
            result.append(parent.getXmlPath());
         }
         result.append("/");
         result.append(getName());
         return result.toString();
      }

      public String getPath() {
         if (hasText() && !attribute) {
            return new StringBuilder().append(getXmlPath()).append("/").append("text()").toString();
         }
         return getXmlPath();
      }

      public List<XMLElement> getChilds() {
         return childs;
      }

      /**
       * Uses getName, so attribute names appear with "@". Repeated element names collapse into one
       * entry.
       */
      public Set<String> getChildsNames() {
         Set<String> names = new HashSet<String>();
         for (XMLElement child : childs) {
            names.add(child.getName());
         }
         return names;
      }

      /**
       * Compares against getName, so an attribute lookup needs the "@" prefix. A null or empty
       * name returns an empty list.
       */
      public List<XMLElement> getChilds(String name) {
         List<XMLElement> elements = new ArrayList<XMLElement>();
         if (StringUtils.isNotEmpty(name)) {
            for (XMLElement child : childs) {
               if (child.getName().equals(name)) {
                  elements.add(child);
               }
            }
         }
         return elements;
      }

      public boolean isAttribute() {
         return attribute;
      }

      /**
       * The copy has no parent and no children. For an element, the keyValues map reference is
       * shared, not cloned. An attribute copy carries no keyValues.
       */
      public XMLElement getCopy() {
         XMLElement copy = null;
         if (isAttribute()) {
            copy = new XMLElement(getNameAsIs(), getValue());
         } else {
            copy = new XMLElement(getNameAsIs());
            copy.setValue(getValue());
            copy.setKeyValues(getKeyValues());
         }
         return copy;
      }

      /**
       * Copies the subtree recursively. addChild rebuilds the parent links inside the copy.
       */
      public XMLElement getDeepCopy() {
         XMLElement copy = getCopy();
         for (XMLElement child : childs) {
            copy.addChild(child.getDeepCopy());
         }
         return copy;
      }
   }

   /**
    * Builds an XMLElement tree from a StAX stream. tags is the stack of currently open elements,
    * and root is the first element started; both live in the instance.
    */
   public static class XMLParser {

      private LinkedList<XMLElement> tags = new LinkedList<XMLElement>();
      private XMLElement root;

      public XMLParser() {
      }

      public XMLElement parse(InputStream input) throws XMLStreamException {
         XMLInputFactory factory = XMLInputFactory.newInstance();
         // Coalescing merges adjacent text and CDATA into one CHARACTERS event, so setValue
         // receives the element's whole text in one call.
         factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
         factory.setProperty(XMLInputFactory.IS_COALESCING, true);
         XMLStreamReader reader = factory.createXMLStreamReader(input);

         // The current event is handled before advancing, so the initial START_DOCUMENT event also
         // passes through process and falls to the default branch.
         while (reader.hasNext()) {
            process(reader);
            reader.next();
         }
         return root;
      }

      private void process(XMLStreamReader reader) {

         switch (reader.getEventType()) {
            case XMLStreamConstants.START_ELEMENT:
               processStartElement(reader);
               break;
            case XMLStreamConstants.END_ELEMENT:
               processEndElement();
               break;
            case XMLStreamConstants.CHARACTERS:
               processCharacters(reader);
               break;
            default:
               break;
         }
      }

      /**
       * Whitespace-only text such as indentation is skipped so it cannot overwrite values. Other
       * text goes to the innermost open element and replaces any earlier text there.
       */
      private void processCharacters(XMLStreamReader reader) {

         if (reader.isWhiteSpace()) {
            return;
         }

         int start = reader.getTextStart();
         int length = reader.getTextLength();
         String value = new String(reader.getTextCharacters(), start, length);
         tags.peekLast().setValue(value);

      }

      /**
       * Pops the element that just closed, so the next text or child attaches to its parent.
       */
      private void processEndElement() {
         tags.pollLast();
      }

      /**
       * The new element is pushed before processAttributes, because that method reads peekLast to
       * find it. The first element started becomes root.
       */
      private void processStartElement(XMLStreamReader reader) {
         XMLElement current = new XMLElement(reader.getLocalName());
         XMLElement parent = tags.peekLast();
         tags.add(current);
         processAttributes(reader);
         if (parent == null) {
            root = current;
            return;
         }
         parent.addChild(current);
      }

      /**
       * Attributes are added as children before any child elements, so they come first in childs.
       */
      private void processAttributes(XMLStreamReader reader) {
         XMLElement parent = tags.peekLast();
         for (int i = 0; i < reader.getAttributeCount(); i++) {
            parent.addChild(new XMLElement(reader.getAttributeLocalName(i), reader.getAttributeValue(i)));
         }
      }
   }

   /**
    * Reset on every start tag and set when that tag has attributes. parseCharacters reads it to
    * decide whether text goes on the node itself or into a separate text() child.
    */
   private boolean tagWithAttributeNode = false;
   private XMLFileMapperTemplateModuleTO headerModule;
   /**
    * Filled by processModule. determineRecord matches these modules' xpaths against tree nodes.
    */
   private Set<XMLFileMapperTemplateModuleTO> recordModules = new HashSet<XMLFileMapperTemplateModuleTO>();

   public XMLFileMapperParser() {

   }

   public XMLFileMapperParser(XMLFileMapperTemplateTO template) {
      super(template, XML_FILE_EXTENTIONS);
   }

   /**
    * The order matters: processModules must fill headerModule and recordModules before
    * extractRecords matches nodes against them.
    */
   @Override
   protected void parse(InputStream inputStream) {

      processModules();
      extractRecords(inputStream);
      getHandler().finishRecordsHandling();
   }

   /**
    * Modules of any other type are ignored. A later HR module replaces an earlier one.
    */
   @Override
   protected void processModule(XMLFileMapperTemplateModuleTO module) {

      if ("HR".equals(module.getType())) {
         headerModule = module;
         return;
      }

      if ("RD".equals(module.getType())) {
         recordModules.add(module);
         if (module.getLevel() > getMaxModuleLevel()) {
            setMaxModuleLevel(module.getLevel());
         }
      }
   }

   /**
    * The whole tree is built and the reader closed before any mapping starts. XMLStreamException
    * is rethrown unchecked.
    */
   private void extractRecords(InputStream inputStream){
      XMLInputFactory inputFactory = XMLInputFactory.newInstance();
      inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      inputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
      XMLStreamReader reader = null;

      try {
         reader = inputFactory.createXMLStreamReader(inputStream);
         DefaultMutableTreeNode root = buildTree4Parsing(reader);
         reader.close();
         processHeader(root);
      }
      catch (XMLStreamException exception) {
         throw new RuntimeException(exception);
      }
   }

   /**
    * If doMapping returns an empty or null map, handleHeader is not called.
    */
   private void processHeader(DefaultMutableTreeNode root) {

      MultipleValueMap xpathValueMapping = new MultipleValueMap();
      processHeaderNode(xpathValueMapping, root);
      Map<String, RecordObject> mappings = doMapping(xpathValueMapping, headerModule);

      if (MapUtils.isEmpty(mappings)) {
         return;
      }
      getHandler().handleHeader(mappings);
   }

   /**
    * Preorder walk. A record-matching node is first added to the header map, if it qualifies. Its
    * subtree then goes to processRecord, and the walk does not descend further for the header.
    */
   private void processHeaderNode(MultipleValueMap xpathValueMapping, DefaultMutableTreeNode currentNode) {
      if (isUsefull4Mapping(currentNode)) {
         addCurrentXpathToMap(xpathValueMapping, (XMLNodeObject) currentNode.getUserObject());
      }

      XMLFileMapperTemplateModuleTO recordModule = determineRecord(currentNode);
      if (recordModule != null) {
         processRecord(currentNode, recordModule);
         return;
      }
      @SuppressWarnings("unchecked")
      Enumeration<DefaultMutableTreeNode> nodeChildren = currentNode.children();
      while (nodeChildren.hasMoreElements()) {
         DefaultMutableTreeNode child = nodeChildren.nextElement();
         processHeaderNode(xpathValueMapping, child);
      }
   }

   /**
    * A leaf qualifies even with a null value, so an empty element like <a/> is recorded under its
    * xpath with a null value. An inner node qualifies only if it has non-empty text.
    */
   protected boolean isUsefull4Mapping(DefaultMutableTreeNode currentNode) {
      return currentNode.isLeaf() || (currentNode.getUserObject() != null && StringUtils.isNotEmpty(((XMLNodeObject) currentNode.getUserObject()).getValue()));
   }

   private void addCurrentXpathToMap(MultipleValueMap xpathValueMapping, XMLNodeObject currentNodeObject) {
      xpathValueMapping.put(currentNodeObject.getXpath(), StringUtils.trim(currentNodeObject.getValue()));
   }

   /**
    * Returns the first record module whose xpath equals the node's xpath. If several share an
    * xpath, the winner depends on HashSet iteration order.
    */
   private XMLFileMapperTemplateModuleTO determineRecord(DefaultMutableTreeNode currentNode) {

      XMLNodeObject currentNodeObject = (XMLNodeObject) currentNode.getUserObject();
      String xPath = currentNodeObject.getXpath();

      for (XMLFileMapperTemplateModuleTO recordModule : recordModules) {

         if (recordModule.getXPath() != null && recordModule.getXPath().equals(xPath)) {
            return recordModule;
         }
      }
      return null;
   }

   /**
    * A new map is used for each matching node, so every repeated occurrence of a record element
    * yields its own record. The walk starts at the children, so the record node's own value
    * belongs to the enclosing map.
    */
   private void processRecord(DefaultMutableTreeNode root, XMLFileMapperTemplateModuleTO recordModule) {
      MultipleValueMap xpathValueMapping = new MultipleValueMap();
      processRecordNodes(root, recordModule, xpathValueMapping);
      Map<String, RecordObject> record = doMapping(xpathValueMapping, recordModule);

      if (MapUtils.isEmpty(record)) {
         return;
      }
      handleRecord(recordModule, record);
   }

   private void processRecordNodes(DefaultMutableTreeNode root, XMLFileMapperTemplateModuleTO recordModule, MultipleValueMap xpathValueMapping) {
      @SuppressWarnings("unchecked")
      Enumeration<DefaultMutableTreeNode> nodeChildren = (Enumeration<DefaultMutableTreeNode>) root.children();
      while (nodeChildren.hasMoreElements()) {
         processRecordNode(nodeChildren.nextElement(), recordModule, xpathValueMapping);
      }

   }

   /**
    * A nested record node is added to the outer record's map, if it qualifies. Its subtree then
    * becomes a separate record and is kept out of the outer map.
    */
   private void processRecordNode(DefaultMutableTreeNode currentNode, XMLFileMapperTemplateModuleTO recordModule, MultipleValueMap xpathValueMapping) {

      if (isUsefull4Mapping(currentNode)) {
         addCurrentXpathToMap(xpathValueMapping, ((XMLNodeObject) currentNode.getUserObject()));
      }
      XMLFileMapperTemplateModuleTO currentRecordModule = determineRecord(currentNode);

      if (currentRecordModule != null) {
         processRecord(currentNode, currentRecordModule);
         return;
      }
      processRecordNodes(currentNode, recordModule, xpathValueMapping);
   }

   /**
    * Returns the first leaf sibling whose xpath equals currentXpath, or null if there is none.
    */
   protected DefaultMutableTreeNode getExistingDuplicateTag(String currentXpath, Enumeration<DefaultMutableTreeNode> siblings) {

      while (siblings.hasMoreElements()) {
         DefaultMutableTreeNode sibling = siblings.nextElement();
         String siblingXpath = ((XMLNodeObject) sibling.getUserObject()).getXpath();
         if (isDuplicateFound(currentXpath, sibling, siblingXpath)) {
            return sibling;
         }
      }
      return null;
   }

   protected boolean isDuplicateFound(String currentXpath, DefaultMutableTreeNode sibling, String siblingXpath) {
      return sibling.isLeaf() && StringUtils.equals(siblingXpath, currentXpath);
   }

   /**
    * Calling next first skips START_DOCUMENT. Event types other than start, end and characters,
    * such as comments, are ignored. Reader failures are wrapped in
    * FileMapperInvalidFormatException. The first element started becomes root.
    */
   protected DefaultMutableTreeNode buildTree4Parsing(XMLStreamReader reader) throws XMLStreamException {

      DefaultMutableTreeNode currentNode = null;
      DefaultMutableTreeNode root = null;

      while (reader.hasNext()) {

         int type;
         try {
            type = reader.next();
         } catch (Exception ex) {
            throw new FileMapperInvalidFormatException(ex);
         }

         switch (type) {
            case XMLStreamConstants.START_ELEMENT:
               tagWithAttributeNode = false;
               currentNode = processCurrentTag(reader, currentNode);

               if (root == null) {
                  root = currentNode;
               }
               break;
            case XMLStreamConstants.END_ELEMENT:
               currentNode = goUpOneLevel(currentNode);
               break;
            case XMLStreamConstants.CHARACTERS:
               parseCharacters(reader, currentNode);
               break;
         }
      }
      return root;
   }

   /**
    * The parent xpath has "/text()" stripped, so a parent renamed by parseCharacters to
    * "/a/text()" still gives the child "/a/b". Attributes are added after the node exists, because
    * their xpaths hang off it.
    */
   protected DefaultMutableTreeNode processCurrentTag(XMLStreamReader reader, DefaultMutableTreeNode currentNode) throws XMLStreamException {

      String tagName = reader.getLocalName();
      String currentXpath = getParentXpath(currentNode) + "/" + tagName;
      currentNode = addNode(currentNode, currentXpath, reader);

      if (reader.getAttributeCount() == 0) {
         return currentNode;
      }
      addAttributes(reader, currentNode);
      tagWithAttributeNode = true;
      return currentNode;
   }

   /**
    * A null parent means the root element, created without being attached anywhere. addNonRootNode
    * is an overridable hook that ignores the reader here.
    */
   protected DefaultMutableTreeNode addNode(DefaultMutableTreeNode parentNode, String currentXpath, XMLStreamReader reader) throws XMLStreamException {

      if (parentNode == null) {
         return createTreeNode(null, currentXpath);
      }
      return addNonRootNode(parentNode, currentXpath, reader);
   }

   protected DefaultMutableTreeNode addNonRootNode(DefaultMutableTreeNode currentNode, String currentXpath, XMLStreamReader reader) throws XMLStreamException {
      return addNewNode(currentNode, currentXpath, null);
   }

   protected DefaultMutableTreeNode addNewNode(DefaultMutableTreeNode currentNode, String xpath, String value) {
      DefaultMutableTreeNode newNode = createTreeNode(value, xpath);
      currentNode.add(newNode);
      return newNode;
   }

   protected void addAttributes(XMLStreamReader reader, DefaultMutableTreeNode currentNode) throws XMLStreamException {

      for (int i = 0; i < reader.getAttributeCount(); i++) {
         String attributeValue, attributeName, currentXpath;
         attributeValue = reader.getAttributeValue(i);
         attributeName = reader.getAttributeLocalName(i);
         currentXpath = getParentXpath(currentNode) + "/@" + attributeName;
         addAttributeNode(currentNode, attributeValue, currentXpath);
      }
   }

   /**
    * An attribute whose xpath matches an existing leaf child of the element is skipped.
    */
   protected void addAttributeNode(DefaultMutableTreeNode currentNode, String attributeValue, String currentXpath) {

      if (isDuplicateTag(currentXpath, currentNode.children())) {
         return;
      }
      addNewNode(currentNode, currentXpath, attributeValue);
   }

   protected boolean isDuplicateTag(String currentXpath, @SuppressWarnings("unchecked") Enumeration<DefaultMutableTreeNode> siblings) {
      return getExistingDuplicateTag(currentXpath, siblings) != null;
   }

   protected DefaultMutableTreeNode createTreeNode(String value, String xpath) {
      return new DefaultMutableTreeNode(new XMLNodeObject(value, xpath));
   }

   /**
    * Whitespace-only text is skipped. Once a leaf has a value, later text is ignored. Otherwise,
    * for an element without attributes, the value goes on the node and its xpath is renamed:
    * <amount>10</amount> at "/doc/amount" becomes node "/doc/amount/text()" with value "10". An
    * element with attributes instead gets a new child "/doc/amount/text()" next to its "@"
    * children.
    */
   @SuppressWarnings("unchecked")
   protected void parseCharacters(XMLStreamReader reader, DefaultMutableTreeNode currentNode) {

      if (reader.isWhiteSpace()) {
         return;
      }

      if (((XMLNodeObject) currentNode.getUserObject()).getValue() != null && currentNode.isLeaf()) {
         return;
      }

      String value = reader.getText().trim();
      String xPath = new StringBuilder().append(((XMLNodeObject) currentNode.getUserObject()).getXpath()).append("/")
            .append("text()").toString();

      // Tags carrying attributes keep their text in a separate child node
      if (!tagWithAttributeNode) {
         ((XMLNodeObject) currentNode.getUserObject()).setValue(value);
         ((XMLNodeObject) currentNode.getUserObject()).setXpath(xPath);
         return;
      }
      currentNode.add(createTreeNode(value, xPath));
   }

   /**
    * The root node has no parent, so closing the root returns null. A null input stays null.
    */
   private DefaultMutableTreeNode goUpOneLevel(DefaultMutableTreeNode currentNode) {
      if (currentNode != null) {
         currentNode = (DefaultMutableTreeNode) currentNode.getParent();
      }
      return currentNode;
   }

   /**
    * Returns "" for a null node or a non-XMLNodeObject user object, which makes the root's xpath
    * "/name". Stripping "/text()" undoes the renaming done in parseCharacters.
    */
   protected static String getParentXpath(DefaultMutableTreeNode currentNode) {

      if (currentNode != null && currentNode.getUserObject() instanceof XMLNodeObject) {
         return ((XMLNodeObject) currentNode.getUserObject()).getXpath().replace("/text()", "");
      }
      return "";
   }

   /**
    * Each template property gets exactly one entry. A static value wins over any rules. Otherwise
    * every rule whose xpath is in the map adds its value through appendWithConcatSymbol, read with
    * a keyValues filter when the rule has key values. For example, a property with rules
    * "/a/b/text()" present as "X" and "/a/c/text()" absent gets "X". A property matching no rule
    * still maps to a RecordObject with value "", and its date is parsed with the property's date
    * format.
    */
   private Map<String, RecordObject> doMapping(MultipleValueMap xpathValueMapping, XMLFileMapperTemplateModuleTO module) {

      Map<String, RecordObject> mappedFields = new HashMap<String, RecordObject>();

      for (Map.Entry<String, FileMapperImportTemplatePropertyTO<XMLFileMapperTemplateRuleTO>> entry : getProperties(module).entrySet()) {
         FileMapperImportTemplatePropertyTO<XMLFileMapperTemplateRuleTO> property = entry.getValue();

         StringBuilder builder = new StringBuilder();

         if (property.getStaticValue() != null) {
            builder.append(property.getStaticValue());
         }
         else {
            for (XMLFileMapperTemplateRuleTO rule : property.getRules()) {

               if (xpathValueMapping.containsKey(rule.getXPath())) {
                  String value = "";

                  Map<String, StringTO> keyValues = rule.getKeyValues();
                  if (keyValues != null && keyValues.size() != 0) {
                     value = xpathValueMapping.get(rule.getXPath(), keyValues);
                  }
                  else {
                     value = xpathValueMapping.get(rule.getXPath());
                  }
                  appendWithConcatSymbol(property, builder, value);
               }
            }
         }
         RecordObject value = new RecordObject(builder.toString());
         value.setDate(FileMapperUtils.getDate(value.getValue(), property.getDateFormat()));
         mappedFields.put(entry.getKey(), value);
      }

      return mappedFields;
   }

   public Set<XMLFileMapperTemplateModuleTO> getRecordModules() {
      return recordModules;
   }

   /**
    * Replaces the whole set that processModule adds to and determineRecord reads.
    */
   public void setRecordModules(Set<XMLFileMapperTemplateModuleTO> recordModules) {
      this.recordModules = recordModules;
   }

   /**
    * Reflects the most recent start tag seen during tree building.
    */
   public boolean isTagWithAttributeNode() {
      return tagWithAttributeNode;
   }

}
