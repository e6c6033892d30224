/**
 * Places this package's JAXB types in one XML namespace, with namespace-qualified elements.
 */
@XmlSchema(namespace = "http://www.example.org/DateFormats", elementFormDefault = XmlNsForm.QUALIFIED)
package za.co.sb.platform.common.utils.numberformat;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
