/*
 * Holds a section name, fixed at construction since no setter exists.
 */
package za.co.sb.platform.common.utils.filemapper.nodeobject;

public class XMLSection {

    private String name;

    public XMLSection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
