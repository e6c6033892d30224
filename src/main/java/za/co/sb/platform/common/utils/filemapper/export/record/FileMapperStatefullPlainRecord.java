/*
 * Presents a record whose data merges all of its children's data, with later children overwriting
 * keys from earlier ones. getCopy returns a new record that holds the same child objects.
 */
package za.co.sb.platform.common.utils.filemapper.export.record;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileMapperStatefullPlainRecord extends FileMapperExportHierarchyRecord {

    @Override
    public Map<String, Object> getData() {
        // A new map is built on every call, so changes to the result never reach the children.
        Map<String, Object> resultMap = new HashMap<>();
        if (this.getChilds() != null) {
            for (FileMapperExportHierarchyRecord childRecord : this.getChilds()) {
                resultMap.putAll(childRecord.getData());
            }
        }

        return resultMap;
    }

    public FileMapperStatefullPlainRecord getCopy() {
        FileMapperStatefullPlainRecord copy = new FileMapperStatefullPlainRecord();

        List<FileMapperExportHierarchyRecord> children = this.getChilds();
        // Children are shared rather than copied, so a change to a child's data shows in both
        // records.
        for (FileMapperExportHierarchyRecord child : children) {
            copy.addChild(child);
        }

        return copy;
    }
}
