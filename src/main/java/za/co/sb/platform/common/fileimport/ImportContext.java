package za.co.sb.platform.common.fileimport;

/**
 * Container class for the Import Context. It defines the format name, version name, 
 * and the customer key.
 * 
 * <T> A data container type.
 */
public abstract class ImportContext<T> {

protected String formatName;
protected String version;
private Long customerKey;
private Enricher<T> enricher; 

/**
 * Method that will return the version number.
 * 
 * @return The version number of the record.
 */
public String getVersion() { return version;}

/**
 * Method that will set the version number.
 * @param version The version number to be set.
 */
public void setVersion(String version) { this.version = version; }

public abstract boolean isSupportedVersion();

/**
 * Method that will return the file format type.
 * 
 * @return A text value where a predefined file format will be defined. 
 */
public String getFormatName() { return formatName; }

/**
 * Method that will set the format name.
 * @param formatName A text value where a predefined file format will be set.
 */
public void setFormatName(String formatName) { this.formatName = formatName; }

/**
 * Method to return the key of the customer.
 * @return Customer number. 
 */
public Long getCustomerKey() { return customerKey; }

/**
 * Method to set the key of the customer.
 * @param customerKey Customer key number.
 */
public void setCustomerKey(Long customerKey) { this.customerKey = customerKey; }

public Enricher<T> getEnricher() {
	return enricher;
}

public void setEnricher(Enricher<T> enricher) {
	this.enricher = enricher;
}
	
}
