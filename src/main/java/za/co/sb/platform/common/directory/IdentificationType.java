/*
 * Pairs each identification kind with a numeric id and an i18n message key, and turns a numeric id
 * back into its constant by scanning every constant in declaration order.
 */
package za.co.sb.platform.common.directory;

public enum IdentificationType	{
	PASSPORT(1000L,"gINIidPassport"),
	DRIVERS_LICENSE(1001L,"gINIidDriversLicense"),
	IDENTIFICATION_NUMBER(1002L,"gINIidIdentificationNumber"),
	TEMPORARY_RESIDENT_PERMIT(1003L,"gINIidTemporaryResidentPermit"),
	REGISTRATION_NUMBER(1010L, "gINIidRegistrationNumber"),
	TAX_NUMBER(1011L, "gINIidTaxNumber"),
	VAT_NUMBER(1012L,"gINIidVATNumber"),
	PAYE_NUMBER(1013L,"gINIidPAYENumber"),
	CLUB(1014L,"gINIidCLUB"),
	EMBASSY(1015L,"gINIidEMBASSY"),
	GOVERNMENT(1016L,"gINIidGOVERNMENT"),
	RELIGIOUS_BODY(1017L,"gINIidRELIGIOUSBODY"),
	UNIVERSITY(1018L,"gINIidUNIVERSITY"),
	TRUST_NUMBER(1019L,"gINIidTRUSTNUMBER"),
	FSB_NUMBER(1020L,"gINIidFSBNUMBER");


private Long id;
private String i18nKey;

IdentificationType(Long id, String i18nKey) {
	this.id = id;
	this.i18nKey = i18nKey;
}

	public Long getId() {
		return id;
	}

	public String getI18nKey() {
		return i18nKey;
	}

	public static IdentificationType valueOf(Long id) {
		IdentificationType result = null;
		for (IdentificationType entry : IdentificationType.values()) {
			// Compares with equals rather than ==, so a boxed Long id still matches outside the
			// small boxed-value cache; an id in a gap such as 1005, or a null id, gives null.
			if (entry.id.equals(id)) {
				result = entry;
				break;
			}
		}
		return result;
	}

}
