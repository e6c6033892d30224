package za.co.sb.platform.common.utils.filemapper;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Class for retrieving values from source class implementation
 *
 */
public abstract class ValuesSource {

    /** Divider for joining list of values */
    private final static String DIVIDER = "|";

    /**
     * Get list of values
     * 
     * @return list of string values 
     */
    public abstract List<String> getValuesList();
    
    /**
     * @return values separated by "|"
     */
    protected String getValues () {
        return StringUtils.join(getValuesList(), DIVIDER);
    }
    
}
