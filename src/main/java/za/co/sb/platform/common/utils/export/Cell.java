package za.co.sb.platform.common.utils.export;

/**
 * A cell of an exported report line; its text is its formatted value.
 *
 */
public abstract class Cell {

    protected String value;

    public Cell(String value) {
        // a null value is kept empty, so that a fixed length cell keeps its padding
        this.value = value == null ? "" : value;
    }

    protected abstract String getFormattedValue();

    @Override
    public String toString() {
        return getFormattedValue();
    }
}
