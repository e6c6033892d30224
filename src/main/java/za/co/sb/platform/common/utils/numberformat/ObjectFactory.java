package za.co.sb.platform.common.utils.numberformat;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * za.co.sb.platform.common.utils.numberformat package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations
 * and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _FormatConfiguration_QNAME = new QName("http://www.example.org/DateFormats", "formatConfiguration");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: za.co.sb.platform.common.utils.numberformat
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FormatConfiguration }
     * 
     */
    public FormatConfiguration createFormatConfiguration() {
        return new FormatConfiguration();
    }

    /**
     * Create an instance of {@link NumberFormat }
     * 
     */
    public NumberFormat createNumberFormat() {
        return new NumberFormat();
    }

    /**
     * Create an instance of {@link Locale }
     * 
     */
    public Locale createLocale() {
        return new Locale();
    }

    /**
     * Create an instance of {@link CountryConfiguration }
     * 
     */
    public CountryConfiguration createCountryConfiguration() {
        return new CountryConfiguration();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FormatConfiguration }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/DateFormats", name = "formatConfiguration")
    public JAXBElement<FormatConfiguration> createFormatConfiguration(FormatConfiguration value) {
        return new JAXBElement<FormatConfiguration>(ObjectFactory._FormatConfiguration_QNAME, FormatConfiguration.class, null, value);
    }

}
