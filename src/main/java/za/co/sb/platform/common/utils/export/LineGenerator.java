/*
 * Base class for turning a row of cells into one text line. Subclasses join the cells, and
 * generate appends CRLF unless the line is marked last, so a file built this way has no trailing
 * line break.
 */
package za.co.sb.platform.common.utils.export;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public abstract class LineGenerator<C extends Cell> {

    private static final String END_OF_LINE = "\r\n";

    public String generate(Collection<C> cells) {
        return generate(cells, false);
    }

    public String generate(Collection<C> cells, boolean isLastLine) {
        String endOfLine;
        if (isLastLine) {
            endOfLine = StringUtils.EMPTY;
        } else {
            endOfLine = END_OF_LINE;
        }
        return generateLine(cells) + endOfLine;
    }

    protected abstract String generateLine(Collection<C> cells);
}
