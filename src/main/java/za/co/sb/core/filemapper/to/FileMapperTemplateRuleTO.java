package za.co.sb.core.filemapper.to;

import za.co.sb.core.to.TransferObject;

/**
 * A rule: where in a module a value of a property is taken.
 *
 */
public abstract class FileMapperTemplateRuleTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private FileMapperTemplateModuleTO module;

	public FileMapperTemplateModuleTO getModule() {
		return module;
	}

	public void setModule(FileMapperTemplateModuleTO module) {
		this.module = module;
	}
}
