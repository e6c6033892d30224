/*
 * Builds report content as text lines. The public build makes a fresh list on every call and has
 * the subclass fill it through the given line generator, then returns the filled list.
 */
package za.co.sb.platform.common.utils.export;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import za.co.sb.core.to.TransferObject;

public abstract class ContentBuilder<TO extends TransferObject, C extends Cell> {

    public Collection<String> build(TO reportTo, LineGenerator<C> lineGenerator) {
        List<String> lines = new ArrayList<String>();
        build(reportTo, lines, lineGenerator);
        return lines;
    }

    protected abstract void build(TO reportTo, List<String> lines, LineGenerator<C> lineGenerator);
}
