/*
 * A table cell node that adds a cell index to the row-based node data.
 */
package za.co.sb.platform.common.utils.filemapper.nodeobject;

import java.util.Date;

import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;

public class TableNodeObject extends NodeObject {
    /**
     * Stays 0 when the node is built with one of the two constructors that take no cell index.
     */
    private int cellIndex;

    public TableNodeObject(int rowIndex, String value, String type) {
        super(rowIndex, value, type);
    }

    public TableNodeObject(int rowIndex, String value, String type, int level) {
        super(rowIndex, value, type, level);
    }

    public TableNodeObject(int rowIndex, int cellIndex, String value, String type, int level) {
        this(rowIndex, cellIndex, value, type, level, null);
    }

    /**
     * A Date value is stored both as text in the system date format and as the Date itself; any
     * other value becomes its trimmed string form and carries no date.
     */
    public TableNodeObject(int rowIndex, int cellIndex, Object value, String type, int level) {
        this(rowIndex, cellIndex,
             value instanceof Date ? FileMapperUtils.getDateStringSystemFormat((Date) value) : String.valueOf(value).trim(),
             type, level, value instanceof Date ? (Date) value : null);
    }

    public TableNodeObject(int rowIndex, int cellIndex, String value, String type, int level, Date date) {
        super(rowIndex, value, type, level, date);
        this.cellIndex = cellIndex;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }
}
