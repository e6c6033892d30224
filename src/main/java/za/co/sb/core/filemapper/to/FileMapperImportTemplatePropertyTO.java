package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The mapping of one nBOL field: a static value, or the values taken by its rules and joined with the concat value.
 *
 * @param <R> The type of the rules.
 */
public class FileMapperImportTemplatePropertyTO<R extends FileMapperTemplateRuleTO> implements TransferObject {

	private static final long serialVersionUID = 1L;

	private List<R> rules = new ArrayList<R>();

	private String staticValue;

	private String dateFormat;

	private String concatValue;

	/** 'L' keeps the left part of a too long value, 'R' the right part, 'N' does not cut. */
	private char cutType = 'N';

	public List<R> getRules() {
		return rules;
	}

	public void setRules(List<R> rules) {
		this.rules = rules == null ? new ArrayList<R>() : rules;
	}

	public String getStaticValue() {
		return staticValue;
	}

	public void setStaticValue(String staticValue) {
		this.staticValue = staticValue;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getConcatValue() {
		return concatValue;
	}

	public void setConcatValue(String concatValue) {
		this.concatValue = concatValue;
	}

	public char getCutType() {
		return cutType;
	}

	public void setCutType(char cutType) {
		this.cutType = cutType;
	}
}
