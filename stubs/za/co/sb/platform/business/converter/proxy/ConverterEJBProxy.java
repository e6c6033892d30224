/*
 * Stand-in for the product's converter proxy (za.co.sb.platform.business.converter.proxy.ConverterEJBProxy), which
 * calls the product's converter server; that server cannot be had here. This one reads the workbook itself with
 * Apache POI.
 */
package za.co.sb.platform.business.converter.proxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;
import za.co.sb.platform.common.utils.converter.ConverterProxy;
import za.co.sb.platform.common.utils.io.IOUtils;

/**
 * Converts the gzip-compressed bytes of a workbook (xls or xlsx) into the rows of its first sheet: date cells as
 * {@link java.util.Date}, every other cell as the text the sheet shows, blank cells as "".
 */
public class ConverterEJBProxy extends ConverterProxy {

    private static final int INVALID_FORMAT = 1;

    @Override
    protected ConvertBinary2CanvasResultTO getFromDataSource(ConvertBinary2CanvasRequestTO requestTO) {
        ConvertBinary2CanvasResultTO result = new ConvertBinary2CanvasResultTO();
        Workbook workbook;
        try {
            workbook = WorkbookFactory.create(new ByteArrayInputStream(IOUtils.unGzip(requestTO.getInput())));
        } catch (Exception notAWorkbook) {
            result.setExceptionCode(INVALID_FORMAT);
            return result;
        }
        try {
            result.setCanvas(toCanvas(workbook));
            workbook.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private List<List<Object>> toCanvas(Workbook workbook) {
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        Sheet sheet = workbook.getSheetAt(0);
        List<List<Object>> canvas = new ArrayList<List<Object>>();
        for (int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            List<Object> cells = new ArrayList<Object>();
            for (int cellIndex = 0; row != null && cellIndex < row.getLastCellNum(); cellIndex++) {
                Cell cell = row.getCell(cellIndex);
                if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
                    cells.add(cell.getDateCellValue());
                } else {
                    cells.add(cell == null ? "" : formatter.formatCellValue(cell, evaluator));
                }
            }
            canvas.add(cells);
        }
        return canvas;
    }
}
