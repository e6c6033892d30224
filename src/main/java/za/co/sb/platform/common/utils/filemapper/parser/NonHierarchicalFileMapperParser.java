package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.FileMapperImportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.RowedFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.NBolFormats;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperNoDataException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;
import za.co.sb.platform.common.utils.filemapper.matcher.DataTypeFieldsMatcher;
import za.co.sb.platform.common.utils.filemapper.matcher.FileMapperFieldsMatcher;
import za.co.sb.platform.common.utils.filemapper.matcher.MandatoryFieldsMatcher;
import za.co.sb.platform.common.utils.filemapper.parser.staticvalue.FileMapperStaticValueDataProvider;
import za.co.sb.platform.common.utils.filemapper.parser.staticvalue.FileMapperStaticValueFactory;
import za.co.sb.platform.common.utils.filemapper.parser.staticvalue.FileMapperStaticValueHandler;
import za.co.sb.platform.common.utils.filemapper.validator.BaseFileMapperValidator;

/**
 * An extension of file mapper parser that pre-supposes that each record module
 * within the template will always have a constant number of rows. The record
 * modules are also arranged in a non-hierarchical manner.
 * <p>ie. record modules can be determined by looking at the number of records (rows) that
 * the user is importing.</p>
 *
 * @param <T> template parser extension
 * @param <M> record module extension
 * @param <R> template rule extension
 * @param <D> data
 */
public abstract class NonHierarchicalFileMapperParser<T extends FileMapperImportTemplateTO<M, R>, M extends TableFileMapperTemplateModuleTO, R extends FileMapperTemplateRuleTO, D>
    extends FileMapperParser<T, M, R>
    implements FileMapperStaticValueDataProvider<M, D> {
    private static final String INVALID_INDEXES_FOR_SUB_LIST = "Invalid indexes {0} and {1} for list size {2}.";

    /**
     * Record modules are added in the order processModule meets them, and the single-module path
     * uses the first one.
     */
    private List<M> recordModules = new ArrayList<>();
    private M headerModule;
    private M recordModule;
    private M trailerModule;
    private boolean empty;
    private boolean emptyCheck;
    private List<D> data;
    private FileMapperStaticValueHandler<M, D> staticValueHandler;

    /**
     * Create a new copy of file mapper parser object.
     *
     * @param template       table file mapper template
     * @param fileExtentions supported file extension formats.
     * @param emptyCheck     fail parsing when the input holds no data
     */
    public NonHierarchicalFileMapperParser(T template, String[] fileExtentions, boolean emptyCheck) {
        super(template, fileExtentions);
        this.emptyCheck = emptyCheck;
        // Here "this" is passed out while the object is still being constructed, so fields
        // declared in subclasses are not yet set when the factory runs.
        this.staticValueHandler = FileMapperStaticValueFactory.getInstance(template, this);
    }

    /**
     * Inner class to hold module and data and to pair them together to help to parse the input.
     */
    public class RecordModuleData {
        /**
         * Module object
         */
        private M module;
        /**
         * Data
         */
        private Map<String, RecordObject> data;

        /**
         * Constructor for record module data
         *
         * @param module module
         * @param data   data
         */
        public RecordModuleData(M module, Map<String, RecordObject> data) {
            this.module = module;
            this.data = data;
        }

        /**
         * Get module.
         *
         * @return module
         */
        public M getModule() {
            return module;
        }

        /**
         * get data
         *
         * @return data
         */
        public Map<String, RecordObject> getData() {
            return data;
        }
    }

    /*
     * Parse input and handle output
     *
     * @param input input stream
     */
    @Override
    protected void parse(InputStream input) {
        // Parsing starts "empty" only when emptyCheck is set. checkEmpty can then clear the flag
        // while parseInput reads the lines. If emptyCheck is false, the flag stays false and empty
        // input is never rejected.
        empty = emptyCheck;
        transformInput(input);
        if (empty) {
            throw new FileMapperNoDataException();
        }
        // The format must be set before the modules are processed, because the field matchers used
        // in record determination are built from getFormat().
        setNBolFormat();
        // Header and trailer modules are handled as they are met, and record modules are only
        // collected. processRecords depends on the header and trailer modules being set here: with
        // either one missing it throws NullPointerException.
        processModules();
        processRecords();
        finishRecordsHandling();
        setHandler(getHandler());
    }

    /**
     * This method implements validation over standard subList method.
     *
     * @param list       list
     * @param startIndex start index
     * @param endIndex   end index
     * @param <E> element
     * @return sub list
     */
    protected <E> List<E> subList(List<E> list, int startIndex, int endIndex) {
        // The checks match those of List.subList, but a bad range throws
        // FileMapperInvalidFormatException instead of IndexOutOfBoundsException, so a short or
        // malformed input is reported as a format error. For size 5, the range 3 to 6 is rejected
        // and 3 to 5 is accepted. The returned list is a view backed by the original list.
        int size = list.size();
        if (startIndex < 0 || endIndex > size || startIndex > endIndex) {
            throw new FileMapperInvalidFormatException(INVALID_INDEXES_FOR_SUB_LIST,
                                                       startIndex, endIndex, size);
        }
        return list.subList(startIndex, endIndex);
    }

    /**
     * Check empty
     *
     * @param line line
     */
    protected void checkEmpty(String line) {
        // Once a non-blank line has been seen the flag stays false, so the input counts as empty
        // only if every checked line is blank.
        empty = empty && StringUtils.isBlank(line);
    }

    /**
     * Resolve the NBol format from the template type, sub type and type version.
     */
    void setNBolFormat() {
        // A null sub type or version becomes an empty string, so that "null" never ends up in the
        // lookup key. The key is the type, sub type and version joined with no separator.
        String subType = getTemplate().getSubType() == null ? "" : getTemplate().getSubType();
        String typeVersion = getTemplate().getTypeVersion() == null ? "" : getTemplate().getTypeVersion().toString();

        setFormat(NBolFormats.getInstance().getFormat(getTemplate().getType() + subType + typeVersion));
    }

    /**
     * Process all different possible modules: header, trailer and record modules.
     *
     * @param module current module
     */
    @Override
    protected void processModule(M module) {
        if ("HR".equals(module.getType())) {
            processHeaderModule(module);
        } else if ("TR".equals(module.getType())) {
            processTrailerModule(module);
        } else if ("RD".equals(module.getType())) {
            processRecordModule(module);

            // The maximum level is raised only by record modules. Modules of any other type are
            // ignored here.
            if(module.getLevel() > getMaxModuleLevel()) {
                setMaxModuleLevel(module.getLevel());
            }
        }
    }

    /**
     * Store header module for later usage, and handle it.
     *
     * @param module header module
     */
    protected void processHeaderModule(M module) {
        setHeaderModule(module);
        handleHeader(module);
    }

    /**
     * Handle header.
     *
     * @param module module
     */
    void handleHeader(M module) {
        // The header is always mapped from row 0 up to its end index, and processRecords starts
        // the records at that same end index.
        getHandler().handleHeader(applyMapping(module, 0, module.getEndIndex()));
        staticValueHandler.handleHeaderModule(module);
    }

    /**
     * Store trailer module for later usage, and handle it.
     *
     * @param module module
     */
    protected void processTrailerModule(M module) {
        setTrailerModule(module);
        handleTrailer(module);
    }

    /**
     * Handle trailer
     *
     * @param module module
     */
    void handleTrailer(M module) {
        int total = getTotalRows();
        // The trailer is taken as the last getNumberOfRows rows. For 10 rows and a 2-row trailer
        // this maps rows 8 to 10. With fewer rows than the trailer needs, subList throws a format
        // error.
        getHandler().handleTrailer(applyMapping(module, total - module.getNumberOfRows(), total));
        staticValueHandler.handleTrailerTable(module);
    }

    /**
     * A static value for the property takes precedence over all of its rules. Otherwise the values
     * of all its rules are joined in rule order with the property's concat symbol.
     */
    protected RecordObject getFieldValue(List<D> recordRows, FileMapperImportTemplatePropertyTO<R> property) {
        RecordObject staticValue = staticValueHandler.getStaticValue(property);
        if (staticValue != null) {
            return staticValue;
        }

        StringBuilder result = new StringBuilder();
        String value;

        for (R rule : property.getRules()) {
            // Each rule is assumed to belong to a module of type M and to be a
            // RowedFileMapperTemplateRuleTO. Any other rule fails here with ClassCastException.
            M module = (M) rule.getModule();
            RowedFileMapperTemplateRuleTO ruleTO = (RowedFileMapperTemplateRuleTO) rule;
            if ("HR".equals(module.getType())) {
                // The row index of a header rule counts from the first row of the data.
                value = getValue(getData().get(ruleTO.getRowIndex()), rule);
                appendWithConcatSymbol(property, result, value);
            }
            if ("TR".equals(module.getType())) {
                // The row index of a trailer rule counts from the first trailer row. With 10 rows,
                // a 2-row trailer and row index 1, row 9 is read.
                value = getValue(getData().get(getTotalRows() - module.getNumberOfRows() + ruleTO.getRowIndex()), rule);
                appendWithConcatSymbol(property, result, value);
            }
            if ("RD".equals(module.getType())) {
                // additionalCheck runs before the bounds test, so it also sees rules whose row
                // lies outside this record.
                additionalCheck(recordRows, rule);

                // The row index of a record rule counts from the record's first row. A rule whose
                // row is beyond the record's rows adds nothing to the value.
                if (recordRows.size() > ruleTO.getRowIndex()) {
                    value = getValue(recordRows.get(ruleTO.getRowIndex()), rule);
                    appendWithConcatSymbol(property, result, value);
                }
            }
        }
        String fieldStringValue = result.toString();
        // The joined string is also parsed as a date, using the property's date format.
        return new RecordObject(fieldStringValue, FileMapperUtils.getDate(fieldStringValue, property.getDateFormat()));

    }

    /**
     * Process the record module.
     *
     * @param module record module
     */
    void processRecordModule(M module) {
        recordModules.add(module);
    }

    /**
     * Process the records following the header. With a single record module defined all records are handled with
     * that module, otherwise the record module is determined for each record.
     */
    void processRecords() {
        if (isSingleRecordModuleDefined()) {
            recordModule = getRecordModules().get(0);
            // Records start at the header's end index. With no record modules at all, the records
            // take the multi-module path.
            processOnlyRegularRecords(headerModule.getEndIndex());
        } else {
            processAllLevelRecords(headerModule.getEndIndex());
        }
    }

    /**
     * Process a list of simple records (records that have the same record module and the same line size).
     *
     * @param startIndex start row index for the first record
     */
    protected void processOnlyRegularRecords(int startIndex) {
        // Records are taken in fixed steps of the single module's row count, starting where the
        // header ends. With the header ending at 1, two rows per record, 8 rows in total and a
        // 1-row trailer, the records span 1-3, 3-5 and 5-7.
        int quantity = getRecordModule().getNumberOfRows();
        int endIndex;

        while (!isAllRecordsProcessed(startIndex)) {
            if (!isEnoughRowsForRecord(startIndex, quantity)) {
                throw new FileMapperInvalidFormatException(MessageFormat.format("File structure error ''{0}''", ""));
            }

            endIndex = startIndex + quantity;
            // The static value handler is told the current record's rows before mapping, so static
            // values resolve against this record and not a previous one.
            staticValueHandler.setRecordRows(getRecordModule(), startIndex, endIndex);
            handleRecord(getRecordModule(), applyMapping(startIndex, endIndex));
            startIndex = endIndex;
        }
    }

    /**
     * @param startIndex start row index for new record
     * @return is all records handled
     */
    protected boolean isAllRecordsProcessed(int startIndex) {
        // This is an exact equality test against the first trailer row. Record steps must land
        // exactly on that row. For 8 rows with a 1-row trailer, processing ends when startIndex
        // reaches 7.
        return startIndex == getTotalRows() - getTrailerModule().getNumberOfRows();
    }

    /**
     * Check if there is enough rows for any of the existing record modules
     * @param startIndex start row index for new record
     * @return is enough rows for any record
     */
    boolean isEnoughRowsForRecords(int startIndex) {
        for (TableFileMapperTemplateModuleTO module : getRecordModules()) {
            if (isEnoughRowsForRecord(startIndex, module.getNumberOfRows())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Process a list of different records (records may have the same record module or of different modules, similarly they may
     * share the same line size or have different line sizes).
     *
     * @param startIndex the start row index for the first record
     */
    void processAllLevelRecords(int startIndex) {
        // A result that is not a module moves forward by a single row, and that row is never
        // handed to the handler. This holds for both the trash result and the not determined
        // result.
        while (!isAllRecordsProcessed(startIndex)) {
            if (!isEnoughRowsForRecords(startIndex)) {
                throw new  FileMapperInvalidFormatException(MessageFormat.format("File structure error ''{0}''", ""));
            }

            DeterminationResult result = determineRecordModule(startIndex);

            if (result.getType() == DeterminationResult.Type.MODULE) {
                M module = (M) result.getModule();
                handleRecord(module, applyMapping(module, startIndex, startIndex + module.getNumberOfRows()));
                startIndex += module.getNumberOfRows();
            } else {
                ++startIndex;
            }
        }
    }

    /**
     * After all records are handled, execute the finishRecordsHandling context handler method.
     */
    void finishRecordsHandling() {
        getHandler().finishRecordsHandling();
    }

    /**
     * Determining the record module consists of four steps, each of them returns the explicit result or a not
     * determined result so as to signal for the procedure to keep going. The last step's result is returned as is.
     *
     * @param startIndex start row index for the first record
     * @return determination result.
     */
    DeterminationResult determineRecordModule(int startIndex) {
        List<M> availableModules = determineAvailableRecordModules(startIndex);
        DeterminationResult result = null;

        // The steps run in a fixed order, and the first result that is not NOT_DETERMINED wins. A
        // later step therefore only decides among records that the earlier ones could not settle.
        result = determineRecordModuleByLinesSize(availableModules, startIndex);
        if (result.getType() != DeterminationResult.Type.NOT_DETERMINED) {
            return result;
        }
        result = determineRecordModuleByFieldsNumber(availableModules, startIndex);
        if (result.getType() != DeterminationResult.Type.NOT_DETERMINED) {
            return result;
        }

        result = determineRecordModuleByDataTypes(availableModules, startIndex);
        if (result.getType() != DeterminationResult.Type.NOT_DETERMINED) {
            return result;
        }

        // This step's result is returned as is. A not determined result here makes
        // processAllLevelRecords skip one row.
        return determineRecordModuleByMandatoryFields(availableModules, startIndex);
    }

    /**
     * This logic validates mandatory fields on the available record modules, if a module validates, then its record
     * module is returned.
     *
     * @param availableModules available modules list
     * @param startIndex       start index of start row of the current record
     * @return determination result
     */
    protected DeterminationResult determineRecordModuleByMandatoryFields(List<M> availableModules, int startIndex) {
        return determineRecordModuleByFieldsMatching(availableModules, startIndex, new MandatoryFieldsMatcher(getFormat()));
    }

    /**
     * This logic validates valid data types on the available record modules, if a module validates, then its record
     * module is returned.
     *
     * @param availableModules available modules list
     * @param startIndex       start index of start row of the current record
     * @return determination result
     */
    protected DeterminationResult determineRecordModuleByDataTypes(List<M> availableModules, int startIndex) {
        return determineRecordModuleByFieldsMatching(availableModules, startIndex, new DataTypeFieldsMatcher(getFormat()));
    }

    /**
     * This logic validates valid data by using field matcher.
     *
     * @param availableModules available modules list
     * @param startIndex       start index of start row of the current record
     * @param matcher field matcher
     * @param <MR> field matcher
     * @return determination result
     */
    private <MR extends FileMapperFieldsMatcher> DeterminationResult determineRecordModuleByFieldsMatching(List<M> availableModules, int startIndex, MR matcher) {
        int count = 0;
        List<RecordModuleData> recordModuleDatas = getRecordModuleDatas(startIndex, availableModules);
        M result = null;

        for (RecordModuleData recordModuleData : recordModuleDatas) {
            Map<String, RecordObject> data = recordModuleData.getData();
            M module = recordModuleData.getModule();
            if (matcher.match(data, getProperties(module))) {
                count++;
                result = module;
            }
        }
        // Only a single matching module decides the record. No match and several matches both give
        // a not determined result, so an ambiguous record falls through to the next step.
        return count == 1 ? DeterminationResult.getModuleResult(result) : DeterminationResult.getNotDeterminatedResult();
    }

    /**
     * Determine the record module by the number of fields. Not determined by default.
     *
     * @param availableModules available modules list
     * @param startIndex       start index
     * @return determination result
     */
    protected DeterminationResult determineRecordModuleByFieldsNumber(List<M> availableModules, int startIndex) {
        return DeterminationResult.getNotDeterminatedResult();
    }

    /**
     * Determine the record module by the line sizes. Not determined by default.
     *
     * @param availableModules available modules list
     * @param startIndex       start index
     * @return determination result
     */
    protected DeterminationResult determineRecordModuleByLinesSize(List<M> availableModules, int startIndex) {
        return DeterminationResult.getNotDeterminatedResult();
    }

    /**
     * Determine the record module whose size fits all rows of the record. No fitting module gives a trash result,
     * more than one gives a not determined result.
     *
     * @param availableModules available modules list
     * @param startIndex       start index
     * @return determination result
     */
    protected DeterminationResult determineRecordModuleBySize(List<M> availableModules, int startIndex) {
        int count = 0;
        TableFileMapperTemplateModuleTO resultModule = null;

        for (TableFileMapperTemplateModuleTO module : availableModules) {
            if (isFitsRecordSize(module, startIndex)) {
                count++;
                resultModule = module;
            }
        }

        // A count of zero gives a trash result and is kept apart from the ambiguous case of two or
        // more, which gives a not determined result.
        switch (count) {
            case 0:
                return DeterminationResult.getTrashResult();
            case 1:
                return DeterminationResult.getModuleResult(resultModule);
            default:
                return DeterminationResult.getNotDeterminatedResult();
        }
    }

    /**
     * Generate a list of available modules i.e. size is not zero, there are enough records to hold the module and
     * the module's properties are not empty.
     *
     * @param startIndex start index
     * @return available record modules
     */
    private List<M> determineAvailableRecordModules(int startIndex) {
        List<M> modules = new ArrayList<>();

        for (M module : getRecordModules()) {
            // Modules with a null or zero size, modules with no properties, and modules whose rows
            // would run past the end of the data are left out. The last check keeps
            // getRecordModuleData inside the subList bounds. The check counts the trailer rows as
            // available.
            if (module.getSize() != null && module.getSize() != 0 && startIndex + module.getNumberOfRows() <= getTotalRows() && !getProperties(module).isEmpty()) {
                modules.add(module);
            }
        }

        return modules;
    }

    /**
     * Get the list of modules that fit the criteria, that are of the right size, and which can hold at least the right
     * number of rows.
     *
     * @param startIndex start index
     * @return record modules that fit size
     */
    List<TableFileMapperTemplateModuleTO> getRecordModulesThatFitSize(int startIndex) {
        List<TableFileMapperTemplateModuleTO> modulesThatFitSize = new ArrayList<>();

        for (TableFileMapperTemplateModuleTO module : getRecordModules()) {
            // The row count is checked first so that equalsRecordSize is never asked about rows
            // past the end of the data.
            if (isEnoughRowsForRecord(startIndex, module.getNumberOfRows())) {
                if (isFitsRecordSize(module, startIndex)) {
                    modulesThatFitSize.add(module);
                }
            }
        }

        return modulesThatFitSize;
    }

    /**
     * Get list of record module data for all supplied modules.
     *
     * @param startIndex start index
     * @param recordModules record modules
     * @return list of record module datas
     */
    private List<RecordModuleData> getRecordModuleDatas(int startIndex, List<M> recordModules) {
        List<RecordModuleData> recordModuleDatas = new ArrayList<>();
        for (M module : recordModules) {
            recordModuleDatas.add(getRecordModuleData(module, startIndex));
        }
        return recordModuleDatas;
    }

    /**
     * Validates supplied record.
     *
     * @param recordModuleData record module data
     * @param validator validator
     * @return validation result
     */
    boolean isValidRecord(RecordModuleData recordModuleData, BaseFileMapperValidator validator) {
        Map<String, RecordObject> data = recordModuleData.getData();
        FileMapperRecord record = new FileMapperRecord(data);
        // Validation errors are collected on the record, not thrown, and the record is valid only
        // if none were collected.
        validator.validate(record);
        return !record.hasErrors();
    }

    /**
     * Check to see it only single record module is defined.
     *
     * @return true if only a single record module is defined
     */
    private boolean isSingleRecordModuleDefined() {
        return getRecordModules().size() == 1;
    }

    /**
     * Check to see that the current module can conform to the desired record size.
     *
     * @param module module
     * @param startIndex start index
     * @return true if fits record size
     */
    boolean isFitsRecordSize(TableFileMapperTemplateModuleTO module, int startIndex) {
        // The size must not be null here, because the comparison unboxes it. Every row of the
        // record must have exactly this size.
        if (module.getSize() == 0) {
            return false;
        }

        for (int i = startIndex; i < startIndex + module.getNumberOfRows(); i++) {
            if (!equalsRecordSize(module.getSize(), i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Load stream to data.
     * @param input input
     */
    protected void transformInput(InputStream input) {
        try {
            setData(parseInput(input));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parse input steam
     *
     * @param input input to parse
     * @return items
     * @throws Exception exception
     */
    protected abstract List<D> parseInput(InputStream input) throws Exception;

    /**
     * Each non-hierarchical parser must have its own way of determining if there are enough rows for a record
     * starting at the given index.
     *
     * @param startIndex start index
     * @param numberOfRows number of rows
     * @return true if there is enough rows for record
     */
    abstract boolean isEnoughRowsForRecord(int startIndex, int numberOfRows);

    /**
     * Checks if the length of the index-th item in the list is equal to the specified integer.
     *
     * @param size length of line item.
     * @param index index of item to test.
     * @return true if line size is size.
     */
    abstract boolean equalsRecordSize(int size, int index);

    public List<M> getRecordModules() {
        return recordModules;
    }

    public void setRecordModules(List<M> recordModules) {
        this.recordModules = recordModules;
    }

    public M getHeaderModule() {
        return headerModule;
    }

    public void setHeaderModule(M headerModule) {
        this.headerModule = headerModule;
    }

    public M getRecordModule() {
        return recordModule;
    }

    public void setRecordModule(M recordModule) {
        this.recordModule = recordModule;
    }

    public M getTrailerModule() {
        return trailerModule;
    }

    public void setTrailerModule(M trailerModule) {
        this.trailerModule = trailerModule;
    }

    /**
     * Get the record module data for the module's rows starting at the supplied index.
     *
     * @param module module
     * @param startIndex start index
     * @return record module data object
     */
    RecordModuleData getRecordModuleData(M module, int startIndex) {
        Map<String, RecordObject> data = applyMapping(module, startIndex, startIndex + module.getNumberOfRows());
        return new RecordModuleData(module, data);
    }

    /**
     * Generate mapping for the provided data using the template rules and properties.
     *
     * @param startIndex start index for this mapping. (inclusive)
     * @param endIndex end index for this mapping. (exclusive)
     * @return populated values for all the fields.
     */
    protected Map<String, RecordObject> applyMapping(int startIndex, int endIndex) {
        // This mapping covers every property of the template, not just one module's properties.
        // The overload that takes a module restricts it to that module's properties.
        List<D> data = getData(startIndex, endIndex);
        Map<String, RecordObject> map = new HashMap<String, RecordObject>();

        //property - key in map (column name)
        for (Map.Entry<String, FileMapperImportTemplatePropertyTO<R>> pair : getTemplate().getProperties().entrySet()) {
            map.put(pair.getKey(), getFieldValue(data, pair.getValue()));
        }

        return map;
    }

    /**
     * Generate mapping for the provided data using the template rules and properties.
     *
     * @param module module
     * @param startIndex start index for this mapping. (inclusive)
     * @param endIndex end index for this mapping. (exclusive)
     * @return populated values for all the fields.
     */
    protected Map<String, RecordObject> applyMapping(M module, int startIndex, int endIndex) {
        List<D> data = getData(startIndex, endIndex);
        Map<String, RecordObject> map = new HashMap<String, RecordObject>();

        //property - key in map (column name)
        for (Map.Entry<String, FileMapperImportTemplatePropertyTO<R>> pair : getProperties(module).entrySet()) {
            map.put(pair.getKey(), getFieldValue(data, pair.getValue()));
        }

        return map;
    }

    @Override
    public int getTotalRows() {
        // The data must already be loaded by transformInput, otherwise this throws
        // NullPointerException.
        return data.size();
    }

    /**
     * Holds the result of the module determination.
     */
    protected static class DeterminationResult {
        /**
         * Result type
         */
        enum Type {
            /**
             * result is module
             */
            MODULE,
            /**
             * result is not determined
             */
            NOT_DETERMINED,
            /**
             * result is trash
             */
            TRASH
        }

        /**
         * Not determined result
         */
        private static final DeterminationResult NO_DETERMINED_RESULT = new DeterminationResult(Type.NOT_DETERMINED, null);
        /**
         * Trash result
         */
        private static final DeterminationResult TRASH_RESULT = new DeterminationResult(Type.TRASH, null);

        /**
         * Result type
         */
        private final Type type;
        /**
         * Module
         */
        private final FileMapperTemplateModuleTO module;

        /**
         * Construct the determination result object.
         *
         * @param type result type
         * @param module module
         */
        private DeterminationResult(final Type type, final FileMapperTemplateModuleTO module) {
            this.type = type;
            this.module = module;
        }

        /**
         * Get result type.
         *
         * @return type result type
         */
        public Type getType() {
            return type;
        }

        /**
         * Get module
         *
         * @return module
         */
        public FileMapperTemplateModuleTO getModule() {
            return module;
        }

        /**
         * Get not determined result.
         *
         * @return not determined result
         */
        public static DeterminationResult getNotDeterminatedResult() {
            return NO_DETERMINED_RESULT;
        }

        /**
         * Get trash result
         *
         * @return trash result
         */
        public static DeterminationResult getTrashResult() {
            return TRASH_RESULT;
        }

        /**
         * Get module result.
         *
         * @param result module
         * @return determination result
         */
        public static DeterminationResult getModuleResult(final TableFileMapperTemplateModuleTO result) {
            return new DeterminationResult(Type.MODULE, result);
        }
    }

    public void setData(List<D> data) {
        this.data = data;
    }

    protected List<D> getData() {
        return data;
    }

    protected abstract String getValue(D line, R rule);

    protected abstract void additionalCheck(List<D> recordRows, R rule);

    @Override
    public List<D> getData(int startIndex, int endIndex) {
        // The bounds are checked by subList, so a bad range becomes a format error. The result is
        // a view of the loaded data.
        return subList(getData(), startIndex, endIndex);
    }
}
