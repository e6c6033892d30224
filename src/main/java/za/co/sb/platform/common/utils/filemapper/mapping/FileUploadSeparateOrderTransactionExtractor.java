/*
 * Keeps one representative transaction record per instruction when the template is a
 * separate-order type, meaning its type version is 2. Records arrive through addRecord, which
 * copies and keeps the first one. A later record whose TransactionType equals the template's
 * summary type displaces a kept non-summary record, but only once. Callers clear the kept record
 * with initialiseForNewInstruction before each new instruction and read the result through
 * getSeparateOrderTransactionRecord.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.platform.common.constants.FileMapperTemplateConstants;

public class FileUploadSeparateOrderTransactionExtractor implements FileMapperTemplateConstants {

    private FileMapperTemplateTO template;
    /**
     * Null until a record is accepted; holds its own map, so adding or removing keys in the
     * caller's map does not change it.
     */
    private Map<String, RecordObject> separateOrderTransactionRecord;

    public Map<String, RecordObject> getSeparateOrderTransactionRecord() {
        return separateOrderTransactionRecord;
    }

    public FileUploadSeparateOrderTransactionExtractor(FileMapperTemplateTO template) {
        this.template = template;
        initialiseForNewInstruction();
    }

    public void initialiseForNewInstruction() {
        separateOrderTransactionRecord = null;
    }

    /**
     * Example with sub type CN (summary type C): records with TransactionType D, C, C first keep a
     * copy of D, then the first C replaces it, and the second C is ignored because a summary
     * record is already kept.
     */
    public void addRecord(Map<String, RecordObject> record) {
        if (!isSeparateOrder()) {
            return;
        }
        if (isSummaryTransactionTypeRecord(record)) {
            // a summary-type record replaces any previously kept non-summary record
            if (separateOrderTransactionRecord == null || !isSummaryTransactionTypeRecord(separateOrderTransactionRecord)) {
                separateOrderTransactionRecord = getCopyRecord(record);
            }
        } else if (separateOrderTransactionRecord == null) {
            separateOrderTransactionRecord = getCopyRecord(record);
        }
    }

    /**
     * Builds a new map with the same keys and the same RecordObject references; the RecordObjects
     * themselves are not copied.
     */
    private Map<String, RecordObject> getCopyRecord(Map<String, RecordObject> record) {
        Map<String, RecordObject> cloneRecord = new HashMap<String, RecordObject>();
        Set<String> keys = record.keySet();
        for (String key : keys) {
            cloneRecord.put(key, record.get(key));
        }
        return cloneRecord;
    }

    public FileMapperTemplateTO getTemplate() {
        return template;
    }

    public void setTemplate(FileMapperTemplateTO template) {
        this.template = template;
    }

    public boolean isSeparateOrder() {
        assert (template != null);
        return template.getTypeVersion() == 2 ? true : false;
    }

    public boolean isSummaryTransactionTypeRecord(Map<String, RecordObject> data) {
        assert (template != null && data != null);
        String summaryType = getSummaryTransactionType();
        return summaryType == null ? false : summaryType.equals(getValueFromData(data, "TransactionType"));
    }

    private String getValueFromData(Map<String, RecordObject> data, String key) {
        RecordObject object = data.get(key);
        return object == null ? null : object.getValue();
    }

    public String getSummaryTransactionType() {
        assert (template != null);
        if ("CN".equals(template.getSubType())) {
            return "C";
        } else if ("PT".equals(template.getSubType())) {
            return "D";
        }
        return null;
    }
}
