/*
 * Holds a locale's language and country, bound by JAXB to XML attributes of those names through
 * field access. Either value is null when its attribute is absent.
 */
package za.co.sb.platform.common.utils.numberformat;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Locale complex type: the language and country of a locale.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Locale")
public class Locale {

    @XmlAttribute(name = "language")
    protected String language;
    @XmlAttribute(name = "country")
    protected String country;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

}
