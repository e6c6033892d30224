/*
 * Holds a value read from a file, tagged with its row index, type and level, and optionally a
 * date. Every field is set once through a chain of constructors and only read after that. The
 * shorter constructors default the level to 0 and the date to null.
 */
package za.co.sb.platform.common.utils.filemapper.nodeobject;

import java.util.Date;

/**
 * A value of a file at a row, with the type and level of its module.
 *
 */
public class NodeObject {

    private int rowIndex;
    private String value;
    private String type;
    private int level;
    private Date date;

    public NodeObject(int rowIndex, String value, String type) {
        this(rowIndex, value, type, 0);
    }

    /**
     * Chains to the full constructor with no date, so getDate returns null.
     */
    public NodeObject(int rowIndex, String value, String type, int level) {
        this(rowIndex, value, type, level, null);
    }

    public NodeObject(int rowIndex, String value, String type, int level, Date date) {
        this.rowIndex = rowIndex;
        this.value = value;
        this.type = type;
        this.level = level;
        this.date = date;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public Date getDate() {
        return date;
    }
}
