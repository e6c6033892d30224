package za.co.sb.platform.common.utils.configurable;

public interface Configurable {

	/**
	 * Sets the configuration data for this object
	 */
	public void setConfiguredData(Object data);
}
