package za.co.sb.platform.common.utils.filemapper.export.record;

import java.util.HashMap;
import java.util.Map;

/**
 * A record of exported data: the values of its fields by field name.
 *
 */
public class FileMapperExportRecord {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data == null ? new HashMap<String, Object>() : data;
    }
}
