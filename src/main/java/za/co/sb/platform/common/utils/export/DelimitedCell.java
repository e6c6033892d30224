/*
 * Cell whose formatted value is its raw value unchanged, with no quoting or escaping.
 */
package za.co.sb.platform.common.utils.export;

public class DelimitedCell extends Cell {

    public DelimitedCell(String value) {
        super(value);
    }

    @Override
    protected String getFormattedValue() {
        return value;
    }
}
