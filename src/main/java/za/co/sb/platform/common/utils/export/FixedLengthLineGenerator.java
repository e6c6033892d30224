/*
 * Concatenates cells with no separator. Any fixed widths must come from the cells themselves,
 * because nothing is added between them.
 */
package za.co.sb.platform.common.utils.export;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public class FixedLengthLineGenerator extends LineGenerator<FixedLengthCell> {

    @Override
    protected String generateLine(Collection<FixedLengthCell> cells) {
        return StringUtils.join(cells, StringUtils.EMPTY);
    }
}
