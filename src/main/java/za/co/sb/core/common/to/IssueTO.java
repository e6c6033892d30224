/*
 * Carries one reported issue as plain bean state: the failed constraint, a message code with its
 * parameters, and a domain. Each field is read and written through its own accessor with no
 * checks, and any field left unset reads as null.
 */
package za.co.sb.core.common.to;

import za.co.sb.core.to.TransferObject;

/**
 * An issue reported by a service: the constraint that failed, and the message to show.
 *
 */
public class IssueTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private String constraint;

	private String messageCode;

	/**
	 * The array is stored and returned by reference, never copied, so later changes to the
	 * caller's array show through the getter.
	 */
	private String[] messageParams;

	private String domain;

	public String getConstraint() {
		return constraint;
	}

	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String[] getMessageParams() {
		return messageParams;
	}

	public void setMessageParams(String[] messageParams) {
		this.messageParams = messageParams;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
