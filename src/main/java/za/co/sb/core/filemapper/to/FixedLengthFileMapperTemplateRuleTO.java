/*
 * Locates a rule's value in a fixed length module by its inherited row index and a half-open
 * character range. For example, start 5 and end 10 take the five characters at indexes 5 through
 * 9.
 */
package za.co.sb.core.filemapper.to;

/**
 * A rule that takes the characters [startIndex, endIndex) of a row.
 *
 */
public class FixedLengthFileMapperTemplateRuleTO extends RowedFileMapperTemplateRuleTO {

	private static final long serialVersionUID = 1L;

	private int startIndex;

	private int endIndex;

	@Override
	public FixedLengthFileMapperTemplateModuleTO getModule() {
		// Narrows the stored module by a cast. A module of any other type throws
		// ClassCastException here.
		return (FixedLengthFileMapperTemplateModuleTO) super.getModule();
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
