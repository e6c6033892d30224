package za.co.sb.platform.common.utils.numberformat;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FormatConfiguration complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FormatConfiguration"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="defaultLocale" type="{http://www.example.org/DateFormats}Locale"/&gt;
 *         &lt;element name="countryConfigurations" type="{http://www.example.org/DateFormats}CountryConfiguration" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormatConfiguration", propOrder = { "defaultLocale", "countryConfigurations" })
public class FormatConfiguration {

    @XmlElement(required = true)
    protected Locale defaultLocale;
    @XmlElement(required = true)
    protected List<CountryConfiguration> countryConfigurations;

    /**
     * Gets the value of the defaultLocale property.
     * 
     * @return
     *     possible object is
     *     {@link Locale }
     *     
     */
    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    /**
     * Sets the value of the defaultLocale property.
     * 
     * @param value
     *     allowed object is
     *     {@link Locale }
     *     
     */
    public void setDefaultLocale(Locale value) {
        this.defaultLocale = value;
    }

    /**
     * Gets the value of the countryConfigurations property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the countryConfigurations property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCountryConfigurations().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CountryConfiguration }
     * 
     * 
     */
    public List<CountryConfiguration> getCountryConfigurations() {
        if (countryConfigurations == null) {
            countryConfigurations = new ArrayList<CountryConfiguration>();
        }
        return this.countryConfigurations;
    }

}
