/*
 * Binds the import template to fixed length modules and rules. It adds one flag,
 * suppressLengthCheck, which stays false unless it is set.
 */
package za.co.sb.core.filemapper.to;

/**
 * An import template of a fixed length file.
 *
 */
public class FixedLengthFileMapperTemplateTO
		extends FileMapperImportTemplateTO<FixedLengthFileMapperTemplateModuleTO, FixedLengthFileMapperTemplateRuleTO> {

	private static final long serialVersionUID = 1L;

	private boolean suppressLengthCheck;

	public boolean isSuppressLengthCheck() {
		return suppressLengthCheck;
	}

	public void setSuppressLengthCheck(boolean suppressLengthCheck) {
		this.suppressLengthCheck = suppressLengthCheck;
	}
}
