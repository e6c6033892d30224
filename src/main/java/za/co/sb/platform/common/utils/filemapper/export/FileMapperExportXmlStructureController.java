/*
 * Relates an XML export template's tag tree to the export function's ordered field groups and
 * checks that tree for errors. A group's level is its zero-based index in function.getGroups(),
 * and the deepest level iterated by a tag's parents marks the groups already fixed above it.
 * getNodeDataStates uses these levels to turn one data state into the states a tag is written for.
 * The selected and disabled group lists use the same levels for a chosen tag. Validation relies on
 * initBeforeValidation clearing the name maps first, so duplicate names are found across one whole
 * pass.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperExportFieldGroupTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.core.filemapper.to.FileMapperExportVisualTreeNode;
import za.co.sb.core.filemapper.to.FileMapperExportXMLAttributeTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLElementTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLTagTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;

public class FileMapperExportXmlStructureController extends FileMapperExportStructureController<FileMapperExportXMLTagTO> {

	public static final String CHILD_SAME_LEVEL_AS_PARENT_ERROR = "ERRMixedFieldsSection";
	/**
	 * Attribute name to the first attribute seen with it; the value becomes null once that first
	 * attribute has been reported as a duplicate.
	 */
	private Map<String, FileMapperExportXMLAttributeTO> attributeNames;
	/**
	 * Tag name to the first tag seen with it, set to null after that tag has been reported, as for
	 * attributeNames.
	 */
	private Map<String, FileMapperExportXMLTagTO> tagNames;
	/**
	 * Same value getGroupLevel returns for a missing or unknown group, meaning no iteration
	 * anywhere on the path.
	 */
	static final int INITIAL_LEVEL = -1;

	public FileMapperExportXmlStructureController(FileMapperExportFunctionTO function, XMLFileMapperExportTemplateTO template) {
		super(function, template);
	}

	@Override
	public List<FileMapperStatefullPlainRecord> getNodeDataStates(FileMapperExportXMLTagTO tag, FileMapperStatefullPlainRecord currentDataState) {
		String groupToIterate = tag.getIterationFieldGroup();
		int iterateNodeLevel = getGroupLevel(groupToIterate) + 1;
		int dataNodeLevel = getMaxLevel(tag);
		int parentsMaxGroupLevel = parentsMaxGroupLevel(tag) + 1;
		
		if(iterateNodeLevel != 0 && iterateNodeLevel < dataNodeLevel ||
				(iterateNodeLevel == 0 && parentsMaxGroupLevel < dataNodeLevel)) {
			throw new IllegalStateException("The mapping for xml tag contains higher level data then the choosen iteration group. Tag id: " + tag.getEntityKey() +", tag name: " + tag.getName() + ", iteration group: " + tag.getIterationFieldGroup() +  ", iterateNodeLevel: " + (iterateNodeLevel - 1) +", dataNodeLevel: " + (dataNodeLevel - 1) + ", parentsMaxGroupLevel: " + (parentsMaxGroupLevel - 1));
		}
		// Iterating a group at or above a parent's level would repeat data the parent already
		// repeats.
		if(iterateNodeLevel <= parentsMaxGroupLevel && iterateNodeLevel != 0) {
			throw new IllegalStateException("The iteration group of the tag is invalid - the group was already iterated on a parent node. Tag id: " + tag.getEntityKey() +", tag name: " + tag.getName() + ", iteration group: " + tag.getIterationFieldGroup() +  ", iterateNodeLevel: " + (iterateNodeLevel - 1) +", dataNodeLevel: " + (dataNodeLevel - 1) + ", parentsMaxGroupLevel: " + (parentsMaxGroupLevel - 1));
		}
		List<FileMapperStatefullPlainRecord> newStates = new ArrayList<FileMapperStatefullPlainRecord>();
		// A tag without an iteration group, or with an unknown one, is written once for the
		// current state.
		if(iterateNodeLevel == 0) {
			newStates.add(currentDataState);
		} else {
			gatherChildrenStates(newStates, currentDataState, iterateNodeLevel - parentsMaxGroupLevel);
		}
		return newStates;
	}

	/**
	 * Returns the group names up to and including the tag's iteration group, followed by the
	 * disabled groups, so a name can appear twice. If the iteration group is not among the
	 * function's groups, only the disabled list is returned.
	 */
	public Collection<String> getSelectedGroupsList(FileMapperExportXMLTagTO selectedTag) {
		assert template != null;
		if (selectedTag == getRootTag()) {
			return CollectionUtils.EMPTY_COLLECTION;
		}

		List<String> selectedGroups = new ArrayList<String>();
		List<FileMapperExportFieldGroupTO> groups = function.getGroups();
		if (selectedTag == null) {
			return selectedGroups;
		}
		if(StringUtils.isEmpty(selectedTag.getIterationFieldGroup())) {
			return getDisabledGroupsList(selectedTag);
		}
		for (FileMapperExportFieldGroupTO group : groups) {
			selectedGroups.add(group.getName());
			if (group.getName().equals(selectedTag.getIterationFieldGroup())) {
				selectedGroups.addAll(getDisabledGroupsList(selectedTag));
				return selectedGroups;
			}
		}
		return getDisabledGroupsList(selectedTag);
	}

	/**
	 * The root gets every group name. Otherwise all groups up to the deepest level iterated by any
	 * parent are disabled. Example: parents iterate B in [A, B, C] gives [A, B]; parents with no
	 * iteration group give an empty list.
	 */
	public Collection<String> getDisabledGroupsList(FileMapperExportXMLTagTO selectedTag) {
		assert template != null;
		FileMapperExportXMLTagTO rootTag = getRootTag();
		if (selectedTag == rootTag) {
			return getGroupNameList();
		}
		List<FileMapperExportTreeNode> parentNodes = getParentNodes(selectedTag);
		int maxGroupLevel = -1;
		for (FileMapperExportTreeNode parent : parentNodes) {
			int groupLevel = getGroupLevel(((FileMapperExportXMLTagTO) parent).getIterationFieldGroup());
			if (groupLevel > maxGroupLevel) {
				maxGroupLevel = groupLevel;
			}
		}
		List<String> disabledGroupNames = new ArrayList<String>();
		if (maxGroupLevel > -1) {
			int level = -1;
			for (FileMapperExportFieldGroupTO group : function.getGroups()) {
				if (++level <= maxGroupLevel) {
					disabledGroupNames.add(group.getName());
				}
			}
		}
		return disabledGroupNames;
	}

	/**
	 * Linear search by name; the first group with a matching name decides the level.
	 */
	public int getGroupLevel(String groupName) {
		int level = -1;
		if (groupName != null) {
			List<FileMapperExportFieldGroupTO> groups = function.getGroups();
			for (FileMapperExportFieldGroupTO group : groups) {
				level++;
				if (group.getName().equals(groupName)) {
					return level;
				}
			}
		}
		return -1;
	}
	
	/**
	 * True only for a known group whose level is not below the deepest parent iteration; -1 never
	 * counts as covered.
	 */
	public boolean iterationAlreadyCoveredByParent(FileMapperExportXMLTagTO selectedTag, String group) {
		int groupLevel = getGroupLevel(group);
		int parentsMaxGroupLevel = parentsMaxGroupLevel(selectedTag);
		return groupLevel <= parentsMaxGroupLevel && groupLevel != -1; 
	}

	/**
	 * Returns -1 when there are no parents or none of them iterates a known group.
	 */
	public int parentsMaxGroupLevel(FileMapperExportXMLTagTO selectedTag) {
		List<FileMapperExportTreeNode> parentNodes = getParentNodes(selectedTag);
		int resultGroupLevel = -1;
		for(FileMapperExportTreeNode parentNode: parentNodes) {
			int parentGroupLevel = getGroupLevel(((FileMapperExportXMLTagTO) parentNode).getIterationFieldGroup());
			if(parentGroupLevel >= resultGroupLevel) {
				resultGroupLevel = parentGroupLevel;
			}
		}
		return resultGroupLevel;
	}

	private FileMapperExportXMLTagTO getRootTag() {
		assert template != null;
		return ((XMLFileMapperExportTemplateTO) template).getRoot();
	}

	@Override
	protected void initBeforeValidation() {
		attributeNames = new HashMap<String, FileMapperExportXMLAttributeTO>();
		tagNames = new HashMap<String, FileMapperExportXMLTagTO>();
	}
	
	@Override
	protected void validateWarnings(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		validateParentInChildWarning(visualNode, messages);
	}
	
	@Override
	protected void validateErrors(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		validateEmptyElementNameError(visualNode, messages);
		validateRepeatTagNameError(visualNode, messages);
		validateRepeatAttributeNameError(visualNode, messages);
		validateNumberWithDateMixtureError(visualNode, ((FileMapperExportXMLElementTO)visualNode).getDetails(), messages);
		validateIterationGroupError(visualNode, messages);
	}

	private void validateParentInChildWarning(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
	}

	
	private void validateIterationGroupError(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		// Both levels are zero-based here. Example: tag iterates A (0) while a mapped field comes
		// from B (1), so maxLevel 1 > 0 and that field is reported.
		if(visualNode != null && visualNode instanceof FileMapperExportXMLTagTO) {
			FileMapperExportXMLTagTO tag = (FileMapperExportXMLTagTO) visualNode;
			int tagLevel = getTagIterationLevel(tag);
			int maxLevel = getMaxLevel(tag) - 1;
			if(maxLevel > tagLevel) {
				// One error per field at the deepest level, carrying the field and tag names.
				List<FileMapperExportFieldTO> exceedingFieldNames = gatherFieldNamesOfLevel(maxLevel, visualNode);
				for(FileMapperExportFieldTO field: exceedingFieldNames) {
					makeError(visualNode, messages, "gERRMixedFieldsIterationXML",
							new String[] { field.getName(), tag.getName() } );
				}
			}
		}
	}
	
	private List<FileMapperExportFieldTO> gatherFieldNamesOfLevel(int maxLevel, FileMapperExportVisualTreeNode visualNode) {
		List<FileMapperExportFieldTO> fields = ((FileMapperExportTreeNode)visualNode).getMappedFields(); 
		List<FileMapperExportFieldTO> outFields = new ArrayList<FileMapperExportFieldTO>();
		for(FileMapperExportFieldTO field: fields) {
			if(getGroupLevel(field.getGroup()) == maxLevel) {
				outFields.add(field);
			}
		}
		return outFields;
	}

	/**
	 * A tag without its own group takes the first non-blank group in the order getParentNodes
	 * returns the parents.
	 */
	private int getTagIterationLevel(FileMapperExportXMLTagTO tag) {
		String tagGroup = tag.getIterationFieldGroup();
		if(StringUtils.isNotBlank(tagGroup)) {
			return getGroupLevel(tagGroup);
		}
		List<FileMapperExportTreeNode> parents = getParentNodes(tag);
		for(FileMapperExportTreeNode parent: parents) {
			String parentGroup = ((FileMapperExportXMLTagTO) parent).getIterationFieldGroup();
			if(StringUtils.isNotBlank(parentGroup)) {
				return getGroupLevel(parentGroup);
			}
		}
		return INITIAL_LEVEL; 
	}

	private void validateRepeatAttributeNameError(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		if (visualNode != null && visualNode instanceof FileMapperExportXMLAttributeTO) {
			FileMapperExportXMLAttributeTO attr = (FileMapperExportXMLAttributeTO) visualNode;
			String name = attr.getName();
			// The first duplicate flags both nodes; a third node with the same name finds null
			// stored and flags only itself. Example: three attributes "id" give one error each.
			if (attributeNames.keySet().contains(name)) {
				makeError(visualNode, messages, "gERRDuplicateAttributeName", null);
				FileMapperExportXMLAttributeTO firstNode = attributeNames.get(name);
				if (firstNode != null) {
					makeError(firstNode, messages, "gERRDuplicateAttributeName", null);
					attributeNames.put(name, null);
				}
			} else {
				attributeNames.put(name, attr);
			}
		}
	}

	private void validateRepeatTagNameError(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		if (visualNode != null && visualNode instanceof FileMapperExportXMLTagTO) {
			// Restarts attribute tracking for each tag, so an attribute clashes only with
			// attributes met since the last tag.
			attributeNames = new HashMap<String, FileMapperExportXMLAttributeTO>();
			FileMapperExportXMLTagTO tag = (FileMapperExportXMLTagTO) visualNode;
			String name = tag.getName();
			// Same first-occurrence scheme as for attributes: the earlier tag is flagged once,
			// then later tags with that name flag only themselves.
			if (tagNames.keySet().contains(name)) {
				makeError(visualNode, messages, "gERRDuplicateTagName", null);
				FileMapperExportXMLTagTO firstNode = tagNames.get(name);
				if (firstNode != null) {
					makeError(firstNode, messages, "gERRDuplicateTagName", null);
					tagNames.put(name, null);
				}
			} else {
				tagNames.put(name, tag);
			}
		}
	}

	private void validateEmptyElementNameError(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages) {
		if (visualNode != null && visualNode instanceof FileMapperExportXMLElementTO) {
			FileMapperExportXMLElementTO element = (FileMapperExportXMLElementTO) visualNode;
			String name = element.getName();
			if (StringUtils.isEmpty(name)) {
				makeError(visualNode, messages, "gERREmptyElementName", null);
			}
		}
	}
	
	@Override
	protected void initValidationMessages(FileMapperExportVisualTreeNode visualNode) {
		// Each node starts with a new message list, so messages from earlier validation runs do
		// not carry over.
		visualNode.setValidationMessages(new ArrayList<FileMapperExportValidationMessage>());
	}

}
