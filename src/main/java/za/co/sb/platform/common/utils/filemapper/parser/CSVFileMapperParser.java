/*
 * Reads delimited text into a table of string cells, one row per input line, and supplies the CSV
 * hooks that the inherited table parser calls. parseInput builds the rows, getValue reads a
 * trimmed cell at a rule's column, and additionalCheck rejects a rule whose column lies past the
 * end of its row. Record modules are chosen by size, and each module receives the whole table.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.CSVFileMapperTemplateTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateRuleTO;
import za.co.sb.platform.common.utils.SVParser;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;

public class CSVFileMapperParser extends TableFileMapperParser<String> {

    public CSVFileMapperParser(CSVFileMapperTemplateTO template) {
        super(template, CSV_FILE_EXTENTIONS, true);
    }

    @Override
    protected List<List<String>> parseInput(InputStream input) throws IOException {
        // The template's delimiter decides how each line splits; with no charset given, the reader
        // uses the platform default.
        SVParser parser = new SVParser(((CSVFileMapperTemplateTO) getTemplate()).getDelimeter(), CSV_VALUE_QUOTES, true);
        ArrayList<List<String>> canvas = new ArrayList<List<String>>();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        while ((line = reader.readLine()) != null) {
            // Every line, blank ones included, passes checkEmpty before parsing, so canvas row i
            // matches input line i.
            checkEmpty(line);
            canvas.add(parser.parse(line));
        }
        return canvas;
    }

    @Override
    protected String getValue(List<String> line, TableFileMapperTemplateRuleTO rule) {
        // StringUtils.trim strips surrounding whitespace, so " 12 " yields "12"; a cell index
        // beyond the row end throws IndexOutOfBoundsException.
        return StringUtils.trim(line.get(rule.getCellIndex()));
    }

    private void checkCellIndex(List<List<String>> canvas, TableFileMapperTemplateRuleTO ruleTO) {
        TableFileMapperTemplateModuleTO module = ruleTO.getModule();
        // A rule pointing at a row beyond the input is skipped, not rejected.
        if (ruleTO.getRowIndex() >= canvas.size()) {
            return;
        }
        List<String> line = canvas.get(ruleTO.getRowIndex());
        int maxIndexForRow = line.size() - 1;
        int cellIndex = ruleTO.getCellIndex();
        // For a row "a,b,c", maxIndexForRow is 2, so cellIndex 3 fails while 2 passes.
        if (cellIndex > maxIndexForRow) {
            throw new FileMapperInvalidFormatException(MessageFormat.format("Incorrect cellIndex ''{0}'' for ''{1}''. Max index ''{2}''. Line ''{3}''.",
                                                                            cellIndex, module.getType(), maxIndexForRow, line));
        }
    }

    @Override
    protected void additionalCheck(List<List<String>> recordRows, TableFileMapperTemplateRuleTO ruleTO) {
        checkCellIndex(recordRows, ruleTO);
    }

    @Override
    protected NonHierarchicalFileMapperParser.DeterminationResult determineRecordModuleByFieldsNumber(List<TableFileMapperTemplateModuleTO> availableModules, int startIndex) {
        return determineRecordModuleBySize(availableModules, startIndex);
    }

    @Override
    public List<List<String>> getModuleDataTable(TableFileMapperTemplateModuleTO module, List<List<String>> data) {
        // The module is ignored, so every module sees the full parsed table.
        return data;
    }
}
