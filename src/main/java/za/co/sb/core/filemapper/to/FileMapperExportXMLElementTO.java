/*
 * Holds the state shared by the tags and attributes of an XML export template: entity key, element
 * name, value details, the synthetic flag and validation messages. It implements the visual node
 * and validated entity contracts except getVisualChilds, which each subclass supplies. The getters
 * return the stored objects without copying them.
 */
package za.co.sb.core.filemapper.to;

import java.util.List;

import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.core.to.TransferObject;

/**
 * An element (tag or attribute) of an XML export template: its name and the details of its value.
 *
 */
public abstract class FileMapperExportXMLElementTO implements FileMapperExportVisualTreeNode, TransferObject {

	private static final long serialVersionUID = 1L;

	private Long entityKey;

	private String name;

	/**
	 * Starts as empty details, so getDetails().getMappedFields() returns an empty list on a new
	 * element.
	 */
	private FileMapperExportDetailsTO details = new FileMapperExportDetailsTO();

	/**
	 * True marks a root that only holds the template's nodes and is not written, as the visual
	 * node contract states.
	 */
	private boolean synthetic;

	private List<FileMapperExportValidationMessage> validationMessages;

	public Long getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(Long entityKey) {
		this.entityKey = entityKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FileMapperExportDetailsTO getDetails() {
		return details;
	}

	public void setDetails(FileMapperExportDetailsTO details) {
		this.details = details;
	}

	public boolean isSynthetic() {
		return synthetic;
	}

	public void setSynthetic(boolean synthetic) {
		this.synthetic = synthetic;
	}

	public List<FileMapperExportValidationMessage> getValidationMessages() {
		return validationMessages;
	}

	public void setValidationMessages(List<FileMapperExportValidationMessage> validationMessages) {
		this.validationMessages = validationMessages;
	}
}
