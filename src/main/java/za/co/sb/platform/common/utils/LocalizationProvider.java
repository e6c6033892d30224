package za.co.sb.platform.common.utils;

/**
 *
 * Used for retrieving the content(UI labels, messages) for the given locale.
 * 
 */

public interface LocalizationProvider {
	/**
	 *
         * @param propertyKey The property key.
         *
	 * @return the property message for the given key in the message bundle associated with the current locale.
	 */
    public String retrieveValue(String propertyKey);

    /**
     *
     * @param propertyKey The property key.
     * @param propertyArguments The property arguments.
     *
     * @return the message for the given key in the message
     *         bundle associated with the current locale, with the given arguments.
     */
    public String retrieveInternationalizedMessage(String propertyKey, String[] propertyArguments);
}
