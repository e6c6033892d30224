package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An import template: the modules (header, record and trailer) of a file and the properties (nBOL fields) mapped
 * from them by rules.
 *
 * @param <M> The type of the modules.
 * @param <R> The type of the rules.
 */
public abstract class FileMapperImportTemplateTO<M extends FileMapperTemplateModuleTO, R extends FileMapperTemplateRuleTO>
		extends FileMapperTemplateTO {

	private static final long serialVersionUID = 1L;

	private List<M> modules = new ArrayList<M>();

	private Map<String, FileMapperImportTemplatePropertyTO<R>> properties = new LinkedHashMap<String, FileMapperImportTemplatePropertyTO<R>>();

	public List<M> getModules() {
		return modules;
	}

	public void setModules(List<M> modules) {
		this.modules = modules;
	}

	public Map<String, FileMapperImportTemplatePropertyTO<R>> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, FileMapperImportTemplatePropertyTO<R>> properties) {
		this.properties = properties;
	}
}
