package za.co.sb.platform.common.utils.filemapper.parser;

import java.util.List;

import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;

/**
 * File mapper parser used for table templates.
 *
 * @param <C> table cell content type
 */
public abstract class TableFileMapperParser<C>
        extends NonHierarchicalFileMapperParser<TableFileMapperTemplateTO, TableFileMapperTemplateModuleTO, TableFileMapperTemplateRuleTO, List<C>> {
    /**
     * Create a new copy of table file mapper parser object.
     *
     * @param template       table file mapper template
     * @param extensions     supported extensions
     * @param emptyCheck     fail parsing when the input holds no data
     */
    public TableFileMapperParser(TableFileMapperTemplateTO template, String[] extensions, boolean emptyCheck) {
        super(template, extensions, emptyCheck);
    }

    @Override
    boolean equalsRecordSize(int size, int index) {
        return getData().get(index).size() == size;
    }

    @Override
    boolean isEnoughRowsForRecord(int startIndex, int numberOfRows) {
        if (numberOfRows == 0) {
            return false;
        }
        return startIndex + numberOfRows <= getData().size() - getTrailerModule().getNumberOfRows();
    }


}
