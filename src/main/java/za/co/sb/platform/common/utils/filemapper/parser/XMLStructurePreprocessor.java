/*
 * Preprocesses a parsed XML element tree in three passes. First, it marks elements whose own text
 * plus leaf children and attributes yield two or three distinct non-empty values as key-value
 * nodes. Second, it clears those marks where same-name siblings do not all agree. Third, it builds
 * a projected copy: every element sharing an XML path is merged into one, and key-value nodes are
 * kept only where no earlier same-path node holds equal pairs. The root is shared by every
 * same-path search, and duplicateRemoved records whether any merge happened, so
 * isAnyDuplicateRemoved is meaningful only after process.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import za.co.sb.platform.common.utils.filemapper.parser.XMLFileMapperParser.XMLElement;

public class XMLStructurePreprocessor {

	private XMLElement root;
	private boolean duplicateRemoved = false;
	
	public XMLStructurePreprocessor(XMLElement root) {
		this.root = root;
	}

	public XMLElement process() {
		// Marking must run before clean-up, because clean-up only removes marks; the projection
		// then reads the final marks.
		markPotentialKeyValuePairs(root);
		cleanUpWrongKeyValuePairs(root);
		
		return makeProjection(root);
	}
	
	/**
	 * after we collected all keyValues - we need remove keyValues from all same elements 
	 * if their actually keyValues are diffrent (==wrong)
	 */
	private void cleanUpWrongKeyValuePairs(XMLElement parent) {
		assert parent != null;
		
		Set<String> names = parent.getChildsNames();
		for (String name: names) {
			boolean clean = false;			
			List<XMLElement> sameNameChildren = parent.getChilds(name);
			// A name with a single child is always cleared. Marks survive only when two or more
			// same-name siblings are all marked with equal key sets. For example, two row siblings
			// keyed {id, name} stay marked, but if one is keyed {id} both lose their marks. Only
			// keys are compared here, not values.
			if (sameNameChildren.size() > 1) {
				XMLElement child1 = sameNameChildren.get(0);
				for (XMLElement child: sameNameChildren) {					
					if (child.isKeyValuesNode()) {
						Set<String> child1KeySet = child1.getKeyValues().keySet();
						Set<String> childKeySet = child.getKeyValues().keySet();
						if (!child1KeySet.containsAll(childKeySet) || child1KeySet.size() != childKeySet.size()) {
							clean = true;
							break;
						}
					} else {
						clean = true;
						break;
					}
				}
			} else {
				clean = true;
			}
					
			// Recursion enters only cleared children; children of a kept key-value node were never
			// marked, since marking stops at a marked element.
			for (XMLElement child: sameNameChildren) {
				if (clean) {
					child.setKeyValues(null);
					cleanUpWrongKeyValuePairs(child);
				}
			}
		}
		
		
	}
	

	/**
	 * establish which elements can have keyValues
	 * KeyValue pairs is a combination of path and value 
	 */
	private void markPotentialKeyValuePairs(XMLElement element) {
		if (element.isAttribute()) {
			return;
		}
		Map<String, String> potentialKeyValues = gatherPotentialKeyValuePairs(element);
		// Example: an element with text A and one leaf child b with value x gives two pairs and is
		// marked; four leaf children give four pairs, so the walk descends into them instead.
		if (potentialKeyValues == null || potentialKeyValues.size() < 2 || potentialKeyValues.size() > 3) {
			for (XMLElement child: element.getChilds()) {
				markPotentialKeyValuePairs(child);
			}			
		} else {
			element.setKeyValues(potentialKeyValues);
		}		
	}
	
	/**
	 * this method find potential keyValue do some criteria checking 
	 * and return null or Map in keyValue format
	 */
	private Map<String, String> gatherPotentialKeyValuePairs(XMLElement element) {
		Map<String, String> potentialKeyValues = new HashMap<String, String>();
		// The element's text is keyed by its path, attributes by their XML path and leaf children
		// by their path; repeated keys overwrite, so the size counts distinct keys.
		if (StringUtils.isNotEmpty(element.getValue())) {
			potentialKeyValues.put(element.getPath(), element.getValue());			
		}
		
		for (XMLElement child: element.getChilds()) {
			// One empty child value, or a child that has its own children, disqualifies the whole
			// element.
			if (StringUtils.isEmpty(child.getValue())) {
				return null;
			} else if (child.isAttribute()) {
				potentialKeyValues.put(child.getXmlPath(), child.getValue());
			} else if (child.getChilds().size() > 0) {
				return null;
			} else {
				potentialKeyValues.put(child.getPath(), child.getValue());
			}
		}
		return potentialKeyValues;
	}

	private XMLElement makeProjection(XMLElement element) {
		if(element.isKeyValuesNode()) {
			if (isKeyValueDuplicate(element)) {
				return null;
			}
			return element.getDeepCopy();
		}
		XMLElement elementProjection = element.getCopy();
		
		// The search covers the whole tree in pre-order and includes this element, so all
		// same-path elements are folded into one copy.
		List<XMLElement> samePathElements = getSamePathElements(element);
		if (samePathElements.size() > 1) {
			duplicateRemoved = true;
		}
		for (XMLElement brotherElement: samePathElements) {
			
			// The first non-empty value in document order wins.
			if (StringUtils.isEmpty(elementProjection.getValue())) {
				elementProjection.setValue(brotherElement.getValue());
			}
			for (XMLElement nephew: brotherElement.getChilds()) {
				// Only the first non-key-value child of each name is projected; its recursive
				// projection already merges every other element on that path. Key-value children
				// always go to makeProjection, which yields null for a duplicate.
				if (!nephew.isKeyValuesNode() && childAlreadyPresent(elementProjection, nephew)) {
					continue;
				}
				
				elementProjection.addChild(makeProjection(nephew));
			}
		}
		
		return elementProjection;
	}
	
	/**
	 * analyse all other elements with same path
	 * these fields is duplication only if have same keyValues
	 */
	private boolean isKeyValueDuplicate(XMLElement element) {
		assert element.isKeyValuesNode();
			
		List<XMLElement> samePathElements = getSamePathElements(element);
		// Only elements earlier in pre-order count: reaching this element ends the search, so the
		// first of several equal-pair elements is kept.
		for (XMLElement brotherElement: samePathElements) {
			if (brotherElement == element) {
				return false;
			} else if (sameKeyValuesBunch(brotherElement, element)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * compare key value pairs 
	 */
	private boolean sameKeyValuesBunch(XMLElement brotherElement, XMLElement element) {
		if (!brotherElement.getPath().equals(element.getPath())) {
			return false;
		}
		Map<String, String> brotherKV = brotherElement.getKeyValues();
		Map<String, String> elementKV = element.getKeyValues();
		if (brotherKV == null || elementKV == null || brotherKV.size() != elementKV.size()) {
			return false;
		}
		
		// With equal sizes, checking every key of one map against the other covers both; a key
		// absent from the brother returns null and fails the comparison.
		for (String elementXPath: elementKV.keySet()) {
			if (!(elementKV.get(elementXPath).equals(brotherKV.get(elementXPath)))) {
				return false;
			}
		}
		
		return true;
	}

	private boolean childAlreadyPresent(XMLElement element, XMLElement potentialChild) {
		for (XMLElement child: element.getChilds()) {
			// Children are matched by name alone, not by path or value.
			if (child.getName().equals(potentialChild.getName())) {
				return true;
			} 
		}
		return false;
	}



	private List<XMLElement> getSamePathElements(XMLElement element) {
		List<XMLElement> sameElements = new ArrayList<XMLElement>();
		// Each call walks the entire tree from the root.
		addSamePathElements(root, element.getXmlPath(), sameElements);
		return sameElements;
	}

	private void addSamePathElements(XMLElement element, String xmlPath, List<XMLElement> sameElements) {
		if (element.getXmlPath().equals(xmlPath)) {
			sameElements.add(element);
		}
		for (XMLElement child: element.getChilds()) {
			addSamePathElements(child, xmlPath, sameElements);
		}
	}

	public boolean isAnyDuplicateRemoved() {
		return duplicateRemoved;
	}

	/**
	 * get keyValues for child
	 * all pairs of the parent's keyValues without the child's own path
	 * (xml path for attributes); null if the parent is not a keyValues node
	 */
	public static Map<String, String> getKeyValuesForChild(XMLElement element) {
		XMLElement parent = element.getParent();
		if (parent != null && parent.isKeyValuesNode()) {
			Map<String, String> keyValuesMap = new HashMap<String, String>();
			for(String keyValuePath: parent.getKeyValues().keySet()) {
				// Attributes are compared by XML path and other elements by path, matching how the
				// pairs were keyed when gathered.
				if (!keyValuePath.equals(element.isAttribute()?element.getXmlPath(): element.getPath())) {
					keyValuesMap.put(keyValuePath, parent.getKeyValues().get(keyValuePath));
				}
			}
			return keyValuesMap;
		}
		return null;
	}
	/**
	 * keyValues of the element itself without its own path;
	 * null for attributes and elements that are not keyValues nodes
	 */
	public static Map<String, String> getKeyValuesForText(XMLElement element) {
		if (element.isAttribute()) {
			return null;
		}
		if(element != null && element.isKeyValuesNode()) {
			Map<String, String> keyValuesMap = new HashMap<String, String>();
			for(String keyValuePath: element.getKeyValues().keySet()) {
				if (!keyValuePath.equals(element.getPath())) {
					keyValuesMap.put(keyValuePath, element.getKeyValues().get(keyValuePath));
				}
			}
			return keyValuesMap;
		}
		return null;
	}

}
