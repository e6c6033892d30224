/*
 * Export cell that pads its value with spaces to a fixed width, on the left or the right according
 * to its alignment.
 */
package za.co.sb.platform.common.utils.export;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("PMD.FinalClass")
public class FixedLengthCell extends Cell {

    public enum Alignment {
        LEFT,
        RIGTH
    };

    private static final String ERR_MSG_INVALID_ALIGNMENT_TYPE = "Invalid aligmnet type {0}!";

    private int length;

    private Alignment alignment;

    public FixedLengthCell(String value, int length, Alignment alignment) {
        super(value);
        this.length = length;
        this.alignment = alignment;
    }

    public FixedLengthCell(String value, int length) {
        this(value, length, Alignment.RIGTH);
    }

    @Override
    protected String getFormattedValue() {
        // LEFT pads on the right and RIGTH pads on the left, so "42" at length 5 gives "   42"
        // with RIGTH. Longer values are not truncated, a null value stays null, and a null
        // alignment makes the switch throw NullPointerException.
        switch (this.alignment) {
            case LEFT:
                return StringUtils.rightPad(value, length);
            case RIGTH:
                return StringUtils.leftPad(value, length);
            default:
                throw new IllegalArgumentException(MessageFormat.format(ERR_MSG_INVALID_ALIGNMENT_TYPE, alignment));
        }
    }
}
