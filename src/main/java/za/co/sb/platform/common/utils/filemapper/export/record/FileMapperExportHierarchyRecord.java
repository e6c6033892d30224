/*
 * Keeps a record's field data together with an ordered list of child records. setChilds turns null
 * into a new empty list, and both constructors pass null, so every new record starts with an
 * empty, growable list. Records nest by adding children to children.
 */
package za.co.sb.platform.common.utils.filemapper.export.record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A record holding its own data and a list of child records, forming a hierarchy.
 *
 */
public class FileMapperExportHierarchyRecord extends FileMapperExportRecord {

    //------------------------------------------------------------------------------------------------------------------
    // Attributes
    //------------------------------------------------------------------------------------------------------------------

    private List<FileMapperExportHierarchyRecord> childs;

    //------------------------------------------------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------------------------------------------------

    public FileMapperExportHierarchyRecord() {
        this(null);
    }

    public FileMapperExportHierarchyRecord(Map<String, Object> data) {
        setData(data);
        setChilds(null);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Public API
    //------------------------------------------------------------------------------------------------------------------

    public List<FileMapperExportHierarchyRecord> getChilds() {
        return childs;
    }

    public FileMapperExportHierarchyRecord getChild(int index) {
        // An index at or past the end gives null instead of an exception; a negative index still
        // goes to List.get.
        if (childs != null && childs.size() > index) {
            return childs.get(index);
        }
        return null;
    }

    public boolean hasChilds() {
        // This needs childs to be non-null, which setChilds ensures for every value it is given.
        return !childs.isEmpty();
    }

    public void addChild(FileMapperExportHierarchyRecord child) {
        // This appends to the list that is held, so a list passed to setChilds is changed in the
        // caller's hands as well.
        childs.add(child);
    }

    /**
     * If null value has been passed, then sets empty list.
     *
     * @param childs
     */
    public void setChilds(List<FileMapperExportHierarchyRecord> childs) {
        // The given list is kept as it is, not copied, so later changes made through either
        // reference are shared.
        this.childs = childs == null ? new ArrayList<>() : childs;
    }

}
