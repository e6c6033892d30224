package za.co.sb.platform.common.utils.filemapper.parser.staticvalue;

import java.util.List;

/**
 * Static value data provider
 *
 * @param <M> - Module Implementation
 * @param <D> - Data type format
 */

public interface FileMapperStaticValueDataProvider<M, D> {
	public final int HEADER_START_INDEX = 0;
	public List<D> getData(int startIndex, int endIndex);
	public List<List<String>> getModuleDataTable(M module, List<D> data);
	public int getTotalRows();
}
