package za.co.sb.platform.common.utils.filemapper.nodeobject;

/**
 * The value of an XML element, attribute or text at its XPath.
 *
 */
public class XMLNodeObject {

    private String value;
    private String xpath;

    public XMLNodeObject(String value, String xpath) {
        this.value = value;
        this.xpath = xpath;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }
}
