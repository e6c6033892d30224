/*
 * Joins each cell's string form with the delimiter and then adds one more delimiter at the end.
 * For example, cells a and b with a comma give "a,b,".
 */
package za.co.sb.platform.common.utils.export;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public class DelimitedLineGenerator<C extends DelimitedCell> extends LineGenerator<C> {

    protected char delimiter;

    public DelimitedLineGenerator(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    protected String generateLine(Collection<C> cells) {
        return StringUtils.join(cells, delimiter) + delimiter;
    }
}
