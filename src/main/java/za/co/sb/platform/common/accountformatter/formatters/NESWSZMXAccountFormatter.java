package za.co.sb.platform.common.accountformatter.formatters;

public class NESWSZMXAccountFormatter extends FixedLengthRangeAccountFormatter {
    public NESWSZMXAccountFormatter() {
        super("NESWSZMX", 11, 13);
    }
}
