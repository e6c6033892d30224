/*
 * Delimited cell that formats its value with CSV escaping. Values with commas, quotes or line
 * breaks are wrapped in quotes, and inner quotes are doubled.
 */
package za.co.sb.platform.common.utils.export;

import org.apache.commons.lang.StringEscapeUtils;

public class CSVCell extends DelimitedCell {

    public CSVCell(String value) {
        super(value);
    }

    @Override
    protected String getFormattedValue() {
        return StringEscapeUtils.escapeCsv(value);
    }
}
