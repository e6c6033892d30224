/*
 * Static shortcuts for building CSV and fixed-length export cells; the private constructor keeps
 * the class from being instantiated.
 */
package za.co.sb.platform.common.utils.export;

public final class CellFactory {

    private CellFactory() {
        super();
    }

    public static CSVCell csv(String value) {
        return new CSVCell(value);
    }

    /**
     * Uses the two-argument constructor, which right-aligns the value.
     */
    public static FixedLengthCell fixedLength(String value, int length) {
        return new FixedLengthCell(value, length);
    }

    public static FixedLengthCell fixedLength(String value, int length, FixedLengthCell.Alignment alignment) {
        return new FixedLengthCell(value, length, alignment);
    }
}
