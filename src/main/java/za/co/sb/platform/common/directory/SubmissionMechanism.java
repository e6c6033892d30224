/*
 * Pairs the one submission mechanism with a display string id and an i18n key; valueOfEnum finds a
 * constant by that string id, not by constant name.
 */
package za.co.sb.platform.common.directory;

public enum SubmissionMechanism	{
	ONLINE_CAPTURE("Online capture", "gINISubmissionMechanismOnlineCapture");

	private String id;
	private String i18nKey;

	SubmissionMechanism(String id, String i18nKey) {
		this.id = id;
		this.i18nKey = i18nKey;
	}

	public String getId() {
		return id;
	}

	public String getI18nKey() {
		return i18nKey;
	}

	public static SubmissionMechanism valueOfEnum(String id) {
		SubmissionMechanism result = null;
		for (SubmissionMechanism entry : SubmissionMechanism.values()) {
			// Matching is exact and case-sensitive, so "online capture" or a null id gives null.
			if (entry.id.equals(id)) {
				result = entry;
				break; 
			}
		}
		return result;
	}

}
