package za.co.sb.platform.common.utils.numberformat;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.spi.NumberFormatProvider;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Provider of number formats per locale, configured from the classpath resource 'numberFormats.xml'.
 * Locales without a configuration fall back to the configured default locale.
 * 
 * 
 */
public class SBNumberFormatProvider extends NumberFormatProvider {
    private Map<java.util.Locale, CountryConfiguration> localeConfigurationMap = new HashMap<java.util.Locale, CountryConfiguration>();
    private FormatConfiguration formatConfiguration = null;
    private java.util.Locale[] availableLocales = null;

    /**
     * The instance is built during class initialisation, so a missing or malformed
     * numberFormats.xml fails the first use of this class with an ExceptionInInitializerError, and
     * later uses fail with NoClassDefFoundError.
     */
    public final static SBNumberFormatProvider SB_NUMBER_FORMAT_PROVIDER = new SBNumberFormatProvider();

    private SBNumberFormatProvider() {
        setupProvider();
    }

    public static SBNumberFormatProvider getInstance() {
        return SB_NUMBER_FORMAT_PROVIDER;
    }

    private void setupProvider() {
        // The resource is looked up through the current thread's context class loader, so it must
        // be visible to whichever thread first touches this class.
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("numberFormats.xml")) {
            JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);

            // decode the root element
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // The root element must unmarshal to a JAXBElement wrapping a FormatConfiguration; any
            // other root type fails with an uncaught ClassCastException.
            JAXBElement jaxb = (JAXBElement) unmarshaller.unmarshal(inputStream);

            formatConfiguration = (FormatConfiguration) jaxb.getValue();

        } catch (JAXBException | IOException e) {
            throw new RuntimeException("Unable to load file 'numberFormats.xml' when preparing the SBNumberFormatProvider", e);
        }

        int pos = 0;
        // There is one slot per configured entry. A repeated language/country pair overwrites the
        // earlier map entry but still appears twice in the array.
        availableLocales = new java.util.Locale[formatConfiguration.getCountryConfigurations().size()];
        java.util.Locale locale;
        for (CountryConfiguration countryConfiguration : formatConfiguration.getCountryConfigurations()) {
            // Language is lower-cased and country upper-cased to match Locale's own key form, so
            // "EN"/"za" becomes en_ZA.
            locale = new java.util.Locale(countryConfiguration.getLanguageCode().toLowerCase(), countryConfiguration.getCountryCode().toUpperCase());
            localeConfigurationMap.put(locale, countryConfiguration);
            availableLocales[pos] = locale;
            pos++;
        }
    }

    /**
     * @see java.text.spi.NumberFormatProvider#getCurrencyInstance(java.util.Locale)
     *      <p>
     *      According to documentation:
     *      <p>
     *      Returns a currency format for the desired locale.
     *      <p>
     *      A format may be selected based on the desired locale e.g. different en_US format could be produced depending on the West coast or East
     *      coast region.
     *      <p>
     *      Desired locale can be adapted if there is lack of data specific for this country.
     * 
     * @param locale
     *            - desired locale presumably given by the client
     * @return formater to format currency
     */
    @Override
    public java.text.NumberFormat getCurrencyInstance(java.util.Locale locale) {
        // pick country code based on locale given
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        // Each call builds a new DecimalFormat, so callers can change it without affecting others.
        // Its symbols come from the default format locale, not from the requested locale.
        return new DecimalFormat(countryConfiguration.getCurrency().getPattern());
    }

    /**
     * @see java.text.spi.NumberFormatProvider#getIntegerInstance(java.util.Locale)
     *      <p>
     *      According to documentation:
     *      <p>
     *      Returns an integer-number format for the desired locale.
     *      <p>
     *      A format may be selected based on the desired locale e.g. different en_US format could be produced depending on the West coast or East
     *      coast region.
     *      <p>
     *      Desired locale can be adapted if there is lack of data specific for this country.
     * 
     * @param locale
     *            - desired locale presumably given by the client
     * @return formater to format integers
     */
    @Override
    public java.text.NumberFormat getIntegerInstance(java.util.Locale locale) {
        // pick country code based on locale given
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        return new DecimalFormat(countryConfiguration.getInteger().getPattern());
    }

    /**
     * @see java.text.spi.NumberFormatProvider#getNumberInstance(java.util.Locale)
     *      <p>
     *      According to documentation:
     *      <p>
     *      Returns a general-purpose number format for the desired locale.
     *      <p>
     *      A format may be selected based on the desired locale e.g. different en_US format could be produced depending on the West coast or East
     *      coast region.
     *      <p>
     *      Desired locale can be adapted if there is lack of data specific for this country.
     * 
     * @param locale
     *            - desired locale presumably given by the client
     * @return number formatter
     */
    @Override
    public java.text.NumberFormat getNumberInstance(java.util.Locale locale) {
        // pick country code based on locale given
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        return new DecimalFormat(countryConfiguration.getNumber().getPattern());
    }

    public java.text.NumberFormat getNumberInstanceLocaleSensitive(java.util.Locale locale) {
        // pick country code based on locale given
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);

        // Unlike getNumberInstance, this starts from the JDK format for the locale so decimal and
        // grouping symbols follow that locale. Only the pattern is replaced. The cast fails if the
        // JDK returns something other than a DecimalFormat.
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance(locale);
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
        decimalFormat.applyPattern(countryConfiguration.getNumber().getPattern());
        return decimalFormat;
    }

    /**
     * @see java.text.spi.NumberFormatProvider#getPercentInstance(java.util.Locale)
     *      <p>
     *      According to documentation:
     *      <p>
     *      Returns a percentage format for the specified locale.
     *      <p>
     *      A format may be selected based on the desired locale e.g. different en_US format could be produced depending on the West coast or East
     *      coast region.
     *      <p>
     *      Desired locale can be adapted if there is lack of data specific for this country.
     * 
     * @param locale
     *            - desired locale presumably given by the client
     * @return formater to format percents
     */
    @Override
    public java.text.NumberFormat getPercentInstance(java.util.Locale locale) {
        // pick country code based on locale given
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        return new DecimalFormat(countryConfiguration.getPercent().getPattern());
    }

    /**
     * @see java.text.spi.NumberFormatProvider#getAvailableLocales()
     */
    @Override
    public java.util.Locale[] getAvailableLocales() {
        // Returns the internal array itself, so changes made by a caller are seen by later calls.
        return availableLocales;
    }

    /**
     * Checks whether the language and country of the given locale match one of the configured locales, ignoring case.
     * 
     * @param locale
     *            - desired locale presumably given by the client
     * @return boolean is locale available
     */
    public boolean isAvailableLocale(java.util.Locale locale) {
        for (java.util.Locale availableLocale : availableLocales) {
            // Script and variant are ignored, so en_ZA with any variant counts as en_ZA.
            if (availableLocale.getLanguage().equalsIgnoreCase(locale.getLanguage()) && availableLocale.getCountry().equalsIgnoreCase(locale.getCountry())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for any format value not handled by the switch. A null format throws
     * NullPointerException.
     */
    public String getNumberFormatPattern(SBNumberFormats format, java.util.Locale locale) {
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        String sFormat = null;
        switch (format) {
        case CURRENCY:
            sFormat = countryConfiguration.getCurrency().getPattern();
            break;
        case INTEGER:
            sFormat = countryConfiguration.getInteger().getPattern();
            break;
        case NUMBER:
            sFormat = countryConfiguration.getNumber().getPattern();
            break;
        case PERCENT:
            sFormat = countryConfiguration.getPercent().getPattern();
            break;
        case WTSNUMBER:
            sFormat = countryConfiguration.getWtsNumber().getPattern();
            break;
        default:
            break;
        }
        return sFormat;
    }

    /**
     * Unconfigured locales use the default locale's entry. If the default locale is also
     * unconfigured this returns null, and the callers' getPattern() calls then throw.
     */
    private CountryConfiguration getCountryConfiguration(java.util.Locale locale) {
        CountryConfiguration countryConfiguration = null;
        if (isAvailableLocale(locale)) {
            // configurations are keyed by language and country only
            countryConfiguration = localeConfigurationMap.get(new java.util.Locale(locale.getLanguage(), locale.getCountry()));
        } else {
            // Only language and country are kept, matching how map keys are built.
            java.util.Locale defaultLocale = new java.util.Locale(formatConfiguration.getDefaultLocale().getLanguage(), formatConfiguration
                    .getDefaultLocale().getCountry());
            countryConfiguration = localeConfigurationMap.get(defaultLocale);
        }
        return countryConfiguration;
    }

    public java.text.NumberFormat getWtsNumberInstance(java.util.Locale locale) {
        CountryConfiguration countryConfiguration = getCountryConfiguration(locale);
        
        return new DecimalFormat(countryConfiguration.getWtsNumber().getPattern());
    }
    
        
}
