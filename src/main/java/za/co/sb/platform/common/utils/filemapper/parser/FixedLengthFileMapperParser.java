/*
 * Reads a text file of fixed-width lines and extracts field values from character positions given
 * by template rules. parseInput turns the stream into a list of lines and honours a byte order
 * mark. The inherited record logic then asks this class whether a line has the right length,
 * whether enough non-trailer rows remain, and for each rule's trimmed substring. Index checks are
 * skipped when the template suppresses length checking. Separately, each module gets a precomputed
 * layout of split positions per row, which getModuleDataTable uses to cut raw rows into untrimmed
 * cells.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateSplitTO;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperConstants;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.io.IOUtils;
import za.co.sb.platform.common.utils.io.UnicodeBOMInputStream;

/**
 * Parses an incoming file with fixed length rows and maps the individual
 * fields to the corresponding rules.
 */
public class FixedLengthFileMapperParser extends NonHierarchicalFileMapperParser<FixedLengthFileMapperTemplateTO,
        FixedLengthFileMapperTemplateModuleTO, FixedLengthFileMapperTemplateRuleTO, String> implements FileMapperConstants {

    /**
     * Message pattern handed to the exception, with start, end, line length and line, when a
     * substring in getValue falls outside the line.
     */
    private static final String INDEX_ERR = "Incorrect start {0} or/and end {1}''. "
            + "Line size ''{2}''. Line ''{3}''.";
    /**
     * One column layout per template module, filled in the constructor, so getModuleDataTable only
     * finds entries for modules of this template.
     */
    private Map<FixedLengthFileMapperTemplateModuleTO, DataTableStructure> structures = new HashMap<>();

    public FixedLengthFileMapperParser(FixedLengthFileMapperTemplateTO template) {
        super(template, TXT_FILE_EXTENTIONS, true);
        for (FixedLengthFileMapperTemplateModuleTO module : template.getModules()) {
            structures.put(module, new DataTableStructure(module));
        }
    }

    /** {@inheritDoc} */
    @Override
    protected List<String> parseInput(InputStream input) throws IOException {
        ArrayList<String> allLines = new ArrayList<>();
        UnicodeBOMInputStream decoder = null;
        BufferedReader reader = null;

        try {
            decoder = new UnicodeBOMInputStream(input);
            // The BOM bytes are skipped so they never appear as characters at the start of the
            // first line, where they would shift every fixed position on it.
            decoder.skipBOM();

            // A detected BOM fixes the charset; with none, InputStreamReader falls back to the
            // platform default charset.
            if (UnicodeBOMInputStream.BOM.NONE != decoder.getBOM()) {
                reader = new BufferedReader(new InputStreamReader(decoder, decoder.getBOM().getCharsetName()));
            }
            else {
                reader = new BufferedReader(new InputStreamReader(decoder));
            }

            String line = null;
            // Every line is kept in file order, and checkEmpty runs on each one before it is
            // added.
            while ((line = reader.readLine()) != null) {
                checkEmpty(line);
                allLines.add(line);
            }
        }
        finally {
            // The reader is closed before the decoder it wraps, and both closes run even when
            // reading fails.
            IOUtils.close(reader);
            IOUtils.close(decoder);
        }
        return allLines;
    }

    /** {@inheritDoc} */
    @Override
    boolean equalsRecordSize(int size, int index) {
        // For fixed-length data, a record's size is the character count of its line at the given
        // index.
        return getData().get(index).length() == size;
    }

    /** {@inheritDoc} */
    @Override
    boolean isEnoughRowsForRecord(int startIndex, int numberOfRows) {
        // A record needs at least one row, and its last row must end before the trailer block.
        // With 10 total rows and a 1-row trailer, start 7 with 2 rows gives 9 <= 9 and fits, while
        // start 8 gives 10 and does not.
        if (numberOfRows == 0) {
            return false;
        }
        //The trailer rows must not be a part of the record.
        return (startIndex + numberOfRows <= getTotalRows() - getTrailerModule().getNumberOfRows());
    }

    /** {@inheritDoc} */
    @Override
    protected void additionalCheck(List<String> recordLines, FixedLengthFileMapperTemplateRuleTO ruleTO) {
        checkFieldIndexes(recordLines, ruleTO);
    }

    /** {@inheritDoc} */
    @Override
    protected String getValue(String line, FixedLengthFileMapperTemplateRuleTO rule) {
        int length = line.length();
        int startIndex = rule.getStartIndex();
        int endIndex = rule.getEndIndex();

        // The rule's indexes form a half-open range, start inclusive and end exclusive, as
        // String.substring takes them, and the result is trimmed of surrounding whitespace.
        try {
            if (getTemplate().isSuppressLengthCheck()) {
                // With length checks suppressed, a field starting past the line end is empty, and
                // one running past it is cut at the end of the line. For a 5-character line, start
                // 3 and end 8 take characters 3 and 4.
                if (startIndex > length) {
                    return "";
                }

                if (endIndex > length) {
                    return StringUtils.trim(line.substring(startIndex, length));
                }

                return StringUtils.trim(line.substring(startIndex, endIndex));
            }
            else {
                // Without suppression, an end past the line, a negative start or a start after the
                // end throws IndexOutOfBoundsException, which is turned into a format error below.
                return StringUtils.trim(line.substring(startIndex, endIndex));
            }
        }
        catch (IndexOutOfBoundsException e) {
            throw new FileMapperInvalidFormatException(INDEX_ERR, startIndex, endIndex, length, line);
        }
    }

    private void checkFieldIndexes(List<String> recordLines, FixedLengthFileMapperTemplateRuleTO rule) {
        // Nothing is checked when the template allows short lines, matching the lenient path in
        // getValue.
        if (getTemplate().isSuppressLengthCheck()) {
            return;
        }

        // The rule's row index picks the line within the record, so it must be smaller than the
        // record's line count or List.get throws.
        String line = recordLines.get(rule.getRowIndex());
        int lineSize = line.length();
        int endIndex = rule.getEndIndex();
        int startIndex = rule.getStartIndex();
        boolean invalidEndIndex = endIndex > lineSize;
        boolean invalidStartIndex = startIndex > lineSize;

        FixedLengthFileMapperTemplateModuleTO module = rule.getModule();

        // Both indexes past the line give one message; otherwise the message names the single bad
        // index. Start 8 and end 12 on a 10-character line reports endIndex 12, while a start
        // equal to the line size passes.
        if (invalidEndIndex && invalidStartIndex) {
            throw new FileMapperInvalidFormatException(MessageFormat.format(
                    "Incorrect start ''{0}'' and end ''{1}'' indexes for ''{2}''. Line size ''{3}''. Line ''{4}''.",
                    startIndex, endIndex, module.getType(), lineSize, line));
        }
        else if (invalidEndIndex || invalidStartIndex) {
            throw new FileMapperInvalidFormatException(MessageFormat.format(
                    "Incorrect ''{0}'' ''{1}'' for ''{2}''. Line size ''{3}''. Line ''{4}''.",
                    (invalidEndIndex ? "endIndex" : "startIndex"), (invalidEndIndex ? endIndex : startIndex), module.getType(), lineSize, line));
        }
    }

    /** {@inheritDoc} */
    @Override
    protected DeterminationResult determineRecordModuleByLinesSize(List<FixedLengthFileMapperTemplateModuleTO> availableModules,
                                                                   int startIndex) {
        return determineRecordModuleBySize(availableModules, startIndex);
    }

    /**
     * Splits each raw row of a module into cells using the module's layout for that row's
     * position, without trimming. StringUtils.substring clamps the end to the row length, so the
     * Integer.MAX_VALUE end of a last cell takes the rest of the line, and a cell starting beyond
     * the line yields an empty string.
     */
    @Override
    public List<List<String>> getModuleDataTable(FixedLengthFileMapperTemplateModuleTO module, List<String> data) {
        List<List<String>> result = new ArrayList<>();
        DataTableStructure structure = structures.get(module);

        int index = 0;
        for (String row : data) {
            List<String> resultRow = new ArrayList<>();
            result.add(resultRow);

            // The position counter starts at 0 for the first row of data, and rows without their
            // own splits use the default layout.
            for (Cell cell : structure.getCells(index++)) {
                resultRow.add(StringUtils.substring(row, cell.getStartIndex(), cell.getEndIndex()));
            }
        }

        return result;
    }

    /**
     * A half-open column range, from startIndex inclusive to endIndex exclusive.
     */
    public static class Cell {
        private int startIndex;
        private int endIndex;

        public Cell(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }
    }

    /**
     * Maps a row position inside a module to its ordered list of cells, with the null key holding
     * the default for rows that have no splits of their own.
     */
    public static class DataTableStructure {
        private Map<Integer, List<Cell>> rows = new HashMap<>();

        public DataTableStructure(FixedLengthFileMapperTemplateModuleTO module) {
            Map<Integer, Set<Integer>> matrix = newSplitMatrix(module);
            setMatrix(matrix);
        }

        protected void setMatrix(Map<Integer, Set<Integer>> matrix) {
            for (Integer rowIndex : matrix.keySet()) {
                List<Integer> delimiters = new ArrayList<>(matrix.get(rowIndex));
                // Sorting makes consecutive delimiters adjacent cell boundaries, and the set has
                // already dropped duplicate split positions.
                Collections.sort(delimiters);

                List<Cell> row = new ArrayList<>();
                rows.put(rowIndex, row);

                Iterator<Integer> iterator = delimiters.iterator();
                // Each set holds at least 0 and Integer.MAX_VALUE from newDelimiters, so this
                // first next() always succeeds and every row gets at least one cell. Delimiters
                // {0, 5, 12, MAX} give cells 0-5, 5-12 and 12-MAX.
                int startIndex = iterator.next();

                while (iterator.hasNext()) {
                    int endIndex = iterator.next();
                    row.add(new Cell(startIndex, endIndex));
                    startIndex = endIndex;
                }
            }
        }

        protected Map<Integer, Set<Integer>> newSplitMatrix(FixedLengthFileMapperTemplateModuleTO module) {
            List<FixedLengthFileMapperTemplateSplitTO> splits = new ArrayList<>(module.getSplits());
            Map<Integer, Set<Integer>> matrix = new HashMap<>();
            // without a split for a row, the whole line is one cell
            matrix.put(null, newDelimiters(module));

            // A split whose row index is null adds to the default layout. A row named by any split
            // gets its own set seeded only with 0 and Integer.MAX_VALUE, so it does not inherit
            // the default layout's splits.
            for (FixedLengthFileMapperTemplateSplitTO split : splits) {
                Integer rowIndex = split.getRowIndex();
                Set<Integer> row = matrix.get(rowIndex);
                if (row == null) {
                    row = newDelimiters(module);
                    matrix.put(rowIndex, row);
                }

                row.add(split.getSplitIndex());
            }

            return matrix;
        }

        protected Set<Integer> newDelimiters(FixedLengthFileMapperTemplateModuleTO module) {
            Set<Integer> points = new HashSet<>();
            points.add(NumberUtils.INTEGER_ZERO);

            // the last cell reaches to the end of the line
            points.add(Integer.MAX_VALUE);
            return points;
        }

        /**
         * The int row is boxed to look up its own cells, and an unknown row gets the null-keyed
         * default, which newSplitMatrix always creates.
         */
        public List<Cell> getCells(int row) {
            List<Cell> result = rows.get(row);
            return (result == null ? rows.get(null) : result);
        }
    }
}
