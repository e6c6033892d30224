/*
 * Gathers the data for printing a file-mapper import template report: header values taken from the
 * template, a customer, a batch, transaction entries holding several values each, and two
 * key/value grids called instruction and ordering transaction. Each grid is filled one cell at a
 * time through its add method, which places cells into rows of four and keeps a row/column cursor
 * pointing at the next free cell. convertEntries can then split every four-cell row into two
 * two-cell rows, but only for type "FU" with at most one record, and only once. The record count
 * must be set before convertEntries or getAction is called, because both read it.
 * clearOrderingTransactionEntries empties the ordering grid and resets its cursor together.
 */
package za.co.sb.platform.common.utils.filemapper.printobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.platform.common.constants.FileMapperTemplateConstants;

public class FileMapperTemplateReportTO implements TransferObject, FileMapperTemplateConstants {
    private static final long serialVersionUID = -4923379951755613565L;
    /**
     * Read by getAction to choose the page orientation and by convertEntries to decide whether
     * rows are split.
     */
    private int recordsCount = 0;
    /**
     * Set by the first conversion that passes its checks. A second split would treat the already
     * halved rows as four-cell rows and move cells again.
     */
    private boolean converted = false;
    private String bankName;
    private String regNumber;
    private String templateTitle;
    private String type;
    private String subType;
    private String typeVersion;
    private Customer customer;
    private List<TransactionEntry> entries = new ArrayList<>();

    private Batch batch = null;

    private ReportPart instruction = null;
    private ReportPart orderingTransaction = null;

    private List<TwoOrFourValuesEntry> instructionEntries = new ArrayList<>();
    private List<TwoOrFourValuesEntry> orderingTransactionEntries = new ArrayList<>();

    /**
     * The instruction and ordering cursors: row times 4 plus column always equals the number of
     * non-null cells added to that grid, and convertEntries uses that total as its loop bound.
     * Replacing a list through its setter does not touch these counters.
     */
    private int instructionColumn = 0;
    private int instructionRow = 0;
    private int orderingTransactionColumn = 0;
    private int orderingTransactionRow = 0;

    public FileMapperTemplateReportTO(FileMapperImportTemplateTO<?, ?> template) {
        this.type = template.getType();
        this.subType = template.getSubType();
        // A missing version becomes an empty string, so getTypeVersion never returns null for a
        // report built here.
        this.typeVersion = template.getTypeVersion() == null ? "" : template.getTypeVersion().toString();

        // Type "IC" picks between two titles based on the subtype: "BF" gives the beneficiary
        // title and any other subtype, including null, gives the debtor title. An unrecognised
        // type gives an empty title.
        this.templateTitle = "FU".equals(type) ? "INIfileUpload" :
            "IT".equals(type) ? "INIimportTransaction" :
                "IC".equals(type) ? ("BF".equals(subType) ? "INIbeneficiaryImport" : "INIdebtorImport") : "";
    }

    public void addInstructionEntry(String key, String value) {
        // A null value uses up no cell and does not move the cursor. Empty strings are stored like
        // any other value.
        if (value == null) {
            return;
        }
        // A row is appended only when the cursor has moved past the last existing row, so the cell
        // that starts a new row creates it. Example: after four cells the cursor is row 1, column
        // 0, the list has one row, and the fifth cell adds a second row.
        if (this.instructionEntries.size() <= instructionRow) {
            instructionEntries.add(new TwoOrFourValuesEntry());
        }

        // Cells fill entry1 to entry4 from left to right. Writing entry4 wraps the cursor to
        // column 0 of the next row.
        switch (instructionColumn) {
        case 0:
            instructionEntries.get(instructionRow).entry1 = new Entry(key, value);
            instructionColumn++;
            break;
        case 1:
            instructionEntries.get(instructionRow).entry2 = new Entry(key, value);
            instructionColumn++;
            break;
        case 2:
            instructionEntries.get(instructionRow).entry3 = new Entry(key, value);
            instructionColumn++;
            break;
        case 3:
            instructionEntries.get(instructionRow).entry4 = new Entry(key, value);
            instructionColumn = 0;
            instructionRow++;
            break;
        default:
            throw new RuntimeException("Invalid instructionColumn");
        }
    }

    public void addOrderingTransactionEntry(String key, String value) {
        if (value == null) {
            return;
        }

        // Follows the same cursor rules as addInstructionEntry, applied to the
        // ordering-transaction grid and its own counters.
        if (this.orderingTransactionEntries.size() <= orderingTransactionRow) {
            orderingTransactionEntries.add(new TwoOrFourValuesEntry());
        }
        switch (orderingTransactionColumn) {
        case 0:
            orderingTransactionEntries.get(orderingTransactionRow).entry1 = new Entry(key, value);
            orderingTransactionColumn++;
            break;
        case 1:
            orderingTransactionEntries.get(orderingTransactionRow).entry2 = new Entry(key, value);
            orderingTransactionColumn++;
            break;
        case 2:
            orderingTransactionEntries.get(orderingTransactionRow).entry3 = new Entry(key, value);
            orderingTransactionColumn++;
            break;
        case 3:
            orderingTransactionEntries.get(orderingTransactionRow).entry4 = new Entry(key, value);
            orderingTransactionColumn = 0;
            orderingTransactionRow++;
            break;
        default:
            throw new RuntimeException("Invalid orderingTransactionColumn");
        }
    }

    public String getAction() {
        // Zero or one record prints in portrait, and two or more print in landscape.
        return recordsCount < 2 ? "PrintPortrait" : "PrintLandscape";
    }

    //In case of one record, for summary template we expect two pair of entries
    public void convertEntries() {

        // For any type other than "FU", for more than one record, or when a conversion has already
        // run, the grids stay as four-cell rows.
        if (!"FU".equals(type) || recordsCount > 1 || converted) {
            return;
        }
        // split each row of four entries into two rows of two entries
        for (int i = 1; (i * 2) < (instructionRow * 4 + instructionColumn); i += 2) {
            instructionEntries.add(i, new TwoOrFourValuesEntry(instructionEntries.get(i - 1)));

        }

        for (int i = 1; (i * 2) < (orderingTransactionRow * 4 + orderingTransactionColumn); i += 2) {
            orderingTransactionEntries.add(i, new TwoOrFourValuesEntry(orderingTransactionEntries.get(i - 1)));

        }
        //its permittible one conversion only!
        this.converted = true;
    }

    /**
     * Returns the lowest value position from 0 to 2 at which no entry holds a non-empty value, or
     * -1 if each of the three positions is used by some entry. Example: entries with values only
     * at position 0 give 1. An empty entries list gives 0.
     */
    public int getFirstEmptyTransactionIndex() {
        int index = 0;
        boolean entryFound = true;

        while (index <= 2) {
            entryFound = false;
            // The scan restarts over all entries for every position. It moves on as soon as one
            // entry has a value there.
            for (TransactionEntry entry : entries) {
                if (StringUtils.isNotEmpty(entry.getValue(index))) {
                    index++;
                    entryFound = true;
                    break;
                }
            }
            if (!entryFound) {
                return index;
            }
        }
        return -1;

    }

    /**
     * Returns the first entry whose fieldId equals the argument, or null when none matches. Every
     * entry must have a non-null fieldId, because equals is called on it.
     */
    @SuppressWarnings("unchecked")
    public TransactionEntry getEntry(final String fieldId) {
        return (TransactionEntry) CollectionUtils.find(entries, new Predicate() {

            @Override
            public boolean evaluate(Object object) {
                return ((TransactionEntry) object).getFieldId().equals(fieldId);
            }
        });
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public List<TransactionEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<TransactionEntry> entries) {
        this.entries = entries;
    }

    public void increaseRecordsCount() {
        this.recordsCount++;
    }

    public int getRecords() {
        return recordsCount;
    }

    public void setRecords(int records) {
        this.recordsCount = records;
    }

    /**
     * An inner, non-static class, so each instance is created through an enclosing report. It
     * holds a field id, a label key, a group, and a list of values addressed by position.
     */
    public class TransactionEntry {
        private String fieldId;
        private String key;
        private String group;
        private List<String> values = new ArrayList<String>();

        public TransactionEntry(String key) {
            super();
            this.key = key;
        }

        public TransactionEntry(String fieldId, String key, String group) {
            super();
            this.fieldId = fieldId;
            this.key = key;
            this.group = group;
        }

        /**
         * True when the list is empty or every value is null or empty.
         */
        public boolean isEmpty() {
            for (String value : values) {
                if (!StringUtils.isEmpty(value)) {
                    return false;
                }
            }
            return true;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue(int index) {
            return (index < values.size()) ? values.get(index) : ""; // prevent of IndexOutOfBoundException
        }

        public String getValue1() {
            return getValue(0);
        }

        public String getValue2() {
            return getValue(1);
        }

        public String getValue3() {
            return getValue(2);
        }

        /**
         * Pads the list with empty strings up to the index, so setValue(2, "x") on an empty list
         * yields ["", "", "x"]. The getters then read the padded positions as "".
         */
        public void setValue(int index, String value) {
            while (values.size() <= index) {
                values.add("");
            }
            values.set(index, value);
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getFieldId() {
            return fieldId;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }
    }

    /**
     * A plain holder for the customer's name, id and status shown on the report.
     */
    public class Customer {
        private String name;
        private String id;
        private String status;

        public Customer(String name, String id, String status) {
            this.name = name;
            this.id = id;
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * A plain holder for the batch title, batch reference and the reference's caption. The report
     * starts with no batch until setBatch is called.
     */
    public class Batch {
        private String batchTitle;
        private String batchRef;
        private String batchRefTitle;

        public String getBatchTitle() {
            return batchTitle;
        }

        public void setBatchTitle(String batchTitle) {
            this.batchTitle = batchTitle;
        }

        public String getBatchRef() {
            return batchRef;
        }

        public void setBatchRef(String batchRef) {
            this.batchRef = batchRef;
        }

        public String getBatchRefTitle() {
            return batchRefTitle;
        }

        public void setBatchRefTitle(String batchRefTitle) {
            this.batchRefTitle = batchRefTitle;
        }
    }

    /**
     * One grid row: four cells in the normal layout, and only entry1 and entry2 after
     * convertEntries has split the rows.
     */
    public class TwoOrFourValuesEntry {
        private Entry entry1;
        private Entry entry2;
        private Entry entry3;
        private Entry entry4;

        public TwoOrFourValuesEntry() {
            super();
        }

        public TwoOrFourValuesEntry(Entry entry1, Entry entry2) {
            super();
            this.entry1 = entry1;
            this.entry2 = entry2;
        }

        /**
         * Moves cells 3 and 4 of the given row into cells 1 and 2 of the new row and clears them
         * on the given row. The argument is therefore changed, which is how convertEntries halves
         * each original row in place.
         */
        public TwoOrFourValuesEntry(TwoOrFourValuesEntry previousEntry) {
            super();
            this.entry1 = previousEntry.entry3;
            this.entry2 = previousEntry.entry4;
            previousEntry.entry3 = null;
            previousEntry.entry4 = null;
        }

        public Entry getEntry1() {
            return entry1;
        }

        public void setEntry1(Entry entry1) {
            this.entry1 = entry1;
        }

        public Entry getEntry2() {
            return entry2;
        }

        public void setEntry2(Entry entry2) {
            this.entry2 = entry2;
        }

        public Entry getEntry3() {
            return entry3;
        }

        public void setEntry3(Entry entry3) {
            this.entry3 = entry3;
        }

        public Entry getEntry4() {
            return entry4;
        }

        public void setEntry4(Entry entry4) {
            this.entry4 = entry4;
        }

    }

    public class Entry {
        private String key;
        private String value;

        public Entry(String key, String value) {
            super();
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }

    /**
     * A map from field id to value for one section of the report.
     */
    public class ReportPart {
        Map<String, String> data = new HashMap<String, String>();

        /**
         * Only the keys held by this part are compared, using string equality that also treats two
         * nulls as equal. A key present only in the other part is not checked.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ReportPart)) {
                return false;
            }
            ReportPart other = (ReportPart) obj;
            for (String key : data.keySet()) {
                if (!(StringUtils.equals(getField(key), other.getField(key)))) {
                    return false;
                }
            }

            return true;
        }

        public String getField(String id) { return data.get(id); }

        public void setField(String id, String value) { data.put(id, value); }

        public Map<String, String> getData() { return data; }
    }

    public ReportPart getInstruction() {
        return instruction;
    }

    public void setInstruction(ReportPart instruction) {
        this.instruction = instruction;
    }

    public ReportPart getOrderingTransaction() {
        return orderingTransaction;
    }

    public void setOrderingTransaction(ReportPart orderingTransaction) {
        this.orderingTransaction = orderingTransaction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Batch getBatch() {
        return batch;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public List<TwoOrFourValuesEntry> getInstructionEntries() {
        return instructionEntries;
    }

    public void setInstructionEntries(List<TwoOrFourValuesEntry> instructions) {
        this.instructionEntries = instructions;
    }

    public List<TwoOrFourValuesEntry> getOrderingTransactionEntries() {
        return orderingTransactionEntries;
    }

    public void setOrderingTransactionEntries(List<TwoOrFourValuesEntry> orderingTransactionEntries) {
        this.orderingTransactionEntries = orderingTransactionEntries;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTypeVersion() {
        return typeVersion;
    }

    public void clearOrderingTransactionEntries() {
        // Resetting the cursor is needed together with the clear. Otherwise the next add would
        // append one row at index 0 but then read the old row index and fail with an out-of-range
        // error.
        getOrderingTransactionEntries().clear();
        this.orderingTransactionColumn = 0;
        this.orderingTransactionRow = 0;
    }
}
