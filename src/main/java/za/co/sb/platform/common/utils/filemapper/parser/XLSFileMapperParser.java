/*
 * Reads spreadsheet input into a grid of cell objects through a converter proxy and turns those
 * cells into strings for the table parser base class. parseInput asks the proxy for a grid in the
 * "XLS" format, getValue reads the single cell a rule points at, and getModuleDataTable converts
 * every cell of every row. The proxy must be set, by constructor or setter, before parseInput is
 * called.
 */
package za.co.sb.platform.common.utils.filemapper.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateRuleTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateTO;
import za.co.sb.platform.common.utils.converter.ConverterProxy;
import za.co.sb.platform.common.utils.converter.exception.ConverterInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.FileMapperUtils;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;

/**
 * File mapper parser implementation for XLS files.
 */
public class XLSFileMapperParser extends TableFileMapperParser<Object> {
    /**
     * Converter proxy
     */
    private ConverterProxy converterProxy;

    /**
     * Construct an instance of XLS file mapper parser object without a template.
     * @param converterProxy converter.
     */
    public XLSFileMapperParser(ConverterProxy converterProxy) {
        // No template is given here, so the base class receives null.
        this(null, converterProxy);
    }

    /**
     * Create a new copy of table file mapper parser object.
     *
     * @param template       table file mapper template
     * @param converterProxy converter proxy
     */
    public XLSFileMapperParser(final TableFileMapperTemplateTO template, ConverterProxy converterProxy) {
        super(template, XLS_FILE_EXTENTIONS, false);
        this.converterProxy = converterProxy;
    }

    /**
     * Parse input stream.
     * @param input input
     * @return parsed data
     * @throws Exception exception
     */
    @Override
    public List<List<Object>> parseInput(InputStream input) throws Exception {
        // A missing proxy is reported as a RuntimeException with a message, rather than failing
        // later on a null call.
        if (converterProxy != null) {
            List<List<Object>> canvas  = null;
            try {
                canvas = converterProxy.convertInputStream2Canvas(input, "XLS");
            } catch (ConverterInvalidFormatException ex) {
                // The converter's format error is wrapped in the file mapper's own exception, so
                // callers catch one type for bad input.
                throw new FileMapperInvalidFormatException(ex);
            }
            return canvas;
        }
        else {
            throw new RuntimeException("ConverterProxy undefined for this parser");
        }

    }

    /**
     * This format adds no validation of the rows beyond the base class checks.
     */
    @Override
    protected void additionalCheck(List<List<Object>> recordRows, TableFileMapperTemplateRuleTO rule) {
        //do nothing
    }

    @Override
    protected String getValue(List<Object> line, TableFileMapperTemplateRuleTO rule) {
        // The cell text is trimmed, so " 42 " yields "42"; StringUtils.trim passes a null value
        // through as null.
        return StringUtils.trim(FileMapperUtils.getCellValue(line, rule.getCellIndex(), false).getValue());
    }

    public ConverterProxy getConverterProxy() {
        return converterProxy;
    }

    public void setConverterProxy(ConverterProxy converterProxy) {
        this.converterProxy = converterProxy;
    }

    @Override
    public List<List<String>> getModuleDataTable(TableFileMapperTemplateModuleTO module, List<List<Object>> data) {
        List<List<String>> result = new ArrayList<>();
        List<String> newRow;
        for (List<Object> row : data) {
            // Each output row keeps the input row's length and cell order, and these values are
            // not trimmed, unlike getValue; empty data gives an empty list.
            newRow = new ArrayList<>(row.size());
            for (int j = 0; j < row.size(); j++) {
                newRow.add(FileMapperUtils.getCellValue(row, j, false).getValue());
            }
            result.add(newRow);
        }
        return result;
    }
}
