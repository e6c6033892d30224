/*
 * Turns a tree of table templates into rows of text cells. The base writer's process calls
 * initStructureController, which builds the structure controller from the function and the
 * template. The explorer from getStateExplorer then walks the template nodes depth first, asking
 * the controller for the data states below each node. writeNode renders one record, and
 * writeNodeIterating renders a list of records either one after another or side by side.
 * Subclasses decide how a table is shrunk before rendering and how a finished row of cells is
 * output.
 */
package za.co.sb.platform.common.utils.filemapper.writer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.core.filemapper.to.FileMapperExportTableCellTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.core.filemapper.to.TableFileMapperExportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportStateExplorer;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportTableStructureController;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportRecord;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;

/**
 * Base class for export by writing data from fields to cell
 *
 * @param <T>
 *          type of text template
 */
public abstract class TableFileMapperWriter<T extends TableFileMapperExportTemplateTO> extends FileMapperExportWriter<T>
{
  /**
   * Controller of the table structure
   */
  protected FileMapperExportTableStructureController structureController;

  /**
   * State explorer for recoursive table export to be used inside {@link #write()}
   */
  private class SequentialRecursiveTableStateExplorer implements FileMapperExportStateExplorer
  {
    /**
     * The cast below is unchecked because the state type carries the writer's type parameter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void explore(State state) throws Exception
    {
      final FileMapperExportWriter<T>.DataOverTemplateTreeState dataOverTemplateState = (FileMapperExportWriter<T>.DataOverTemplateTreeState) state;
      // A missing state, template node or data state silently ends this branch of the recursion.
      if(dataOverTemplateState == null || dataOverTemplateState.getTemplateNode() == null || dataOverTemplateState.getDataState() == null)
      {
        return;
      }
      // From the current table node and data state, the controller derives the data states that
      // the child nodes are written against.
      List<FileMapperStatefullPlainRecord> nextDataStates = structureController.getNodeDataStates(
          (FileMapperExportTableTO) dataOverTemplateState.getTemplateNode(), dataOverTemplateState.getDataState());
      List<? extends FileMapperExportTreeNode> nextNodes = dataOverTemplateState.getTemplateNode().getChilds();

      // With no data states or no child nodes there is nothing to write below this node.
      if(CollectionUtils.isEmpty(nextDataStates) || CollectionUtils.isEmpty(nextNodes))
      {
        return;
      }
      for(FileMapperStatefullPlainRecord nextDataState : nextDataStates)
      {
        for(FileMapperExportTreeNode node : nextNodes)
        {
          if(!node.isRecurring())
          {
            // Non-recurring nodes are written, explored and closed only for the first data state,
            // so they appear once however many data states exist.
            if(nextDataStates.indexOf(nextDataState) == 0)
            {
              writeNode(node, nextDataState);
              // go deeper
              explore(new DataOverTemplateTreeState(node, nextDataState));
              closeNode(node, nextDataState);
            }
            continue;
          }
          // 'N' means the node is not iterating
          if(node.getIterating() != 'N')
          {
            // An iterating node gets the full list of data states in a single call on the first
            // pass, so three records give one writeNodeIterating call rather than three.
            if(nextDataStates.indexOf(nextDataState) == 0)
            {
              writeNodeIterating(node, nextDataStates);
            }
          }
          else
          {
            // writes same nodes
            writeNode(node, nextDataState);
          }
          // go deeper
          explore(new DataOverTemplateTreeState(node, nextDataState));
          // For every recurring node, children are explored and the node is closed once per data
          // state, whichever way the node itself was written above.
          closeNode(node, nextDataState);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected FileMapperExportStateExplorer getStateExplorer()
  {
    // A new explorer is created on each call. It keeps no state of its own and reads the writer's
    // structureController.
    return new SequentialRecursiveTableStateExplorer();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initStructureController()
  {
    // process calls this before writing starts, so structureController is set by the time the
    // explorer and shrinkTable implementations need it.
    this.structureController = new FileMapperExportTableStructureController(function, (TableFileMapperExportTemplateTO) template);
  }

  /**
   * Construct new class with template
   *
   * @param template
   *          foprmatting template
   */
  public TableFileMapperWriter(T template)
  {
    super(template);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void writeNodeIterating(FileMapperExportTreeNode node, List<? extends FileMapperExportRecord> recordList) throws Exception
  {
    FileMapperExportTableTO table = (FileMapperExportTableTO) node;
    // Shrinking happens before the emptiness check, so a table whose columns are all removed is
    // skipped.
    table = shrinkTable(table);
    if(table.getRowsQuantity() == 0 || table.getColumnsQuantity() == 0 || table.getCells().size() == 0)
    {
      return;
    }
    // 'R' means the records are written row after row, otherwise side by side
    if(node.getIterating() == 'R')
    {
      for(FileMapperExportRecord record : recordList)
      {
        writeNode(node, record);
      }
    }
    else
    {
      // In side-by-side mode each output line joins template row rowIndex of every record, from
      // left to right. For example, two records over a 3-column table with a header column give 3
      // cells from the first record and 2 from the second, so 5 cells per line.
      final int rowsNumber = table.getRowsQuantity();
      final int recordsNumber = recordList.size();
      for(int rowIndex = 0; rowIndex < rowsNumber; rowIndex++)
      {
        List<String> outputCells = new ArrayList<>();
        for(int recordIndex = 0; recordIndex < recordsNumber; recordIndex++)
        {
          final FileMapperExportRecord dataRecord = recordList.get(recordIndex);
          // When a header column is added, only the first record keeps column 0, so the header
          // appears once per line.
          outputCells.addAll(getOutputRow(table, dataRecord, rowIndex, recordIndex != 0 && table.isAddHeaderColumn()));
        }
        writeRow(outputCells);
      }
    }
  }

  /**
   * Get cells for one row using export data record
   *
   * @param table
   *          table template
   * @param dataRecord
   *          export data
   * @param rowIndex
   *          index of row
   * @param ignoreFirstCell
   *          should we escape the first column
   * @return list of cells
   */
  private List<String> getOutputRow(FileMapperExportTableTO table, FileMapperExportRecord dataRecord, int rowIndex, boolean ignoreFirstCell)
  {
    // Cells are looked up by a key of (column, row) for each column index from 0 up to the column
    // count.
    final int colsNumber = table.getColumnsQuantity();
    List<String> outputCells = new ArrayList<>();
    for(int colIndex = 0; colIndex < colsNumber; colIndex++)
    {
      if(colIndex == 0 && ignoreFirstCell)
      {
        continue;
      }
      final FileMapperExportTableCellTO.Key key = new FileMapperExportTableCellTO.Key(colIndex, rowIndex);
      FileMapperExportTableCellTO cell = table.getCellsMapping().get(key);
      // A position with no cell is skipped rather than filled, so a row can hold fewer cells than
      // there are columns.
      if(cell != null)
      {
        // The streamer renders the cell's details using values from the given record.
        outputCells.add(streamer.detailsTo2String(cell.getDetails(), dataRecord));
      }
    }

    return outputCells;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void closeNode(FileMapperExportTreeNode node, FileMapperExportRecord record)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void writeNode(FileMapperExportTreeNode node, FileMapperExportRecord record) throws Exception
  {
    // Each template row becomes one output row for the single record, and column 0 is always kept.
    FileMapperExportTableTO table = (FileMapperExportTableTO) node;
    table = shrinkTable(table);
    if(table.getRowsQuantity() == 0 || table.getColumnsQuantity() == 0 || table.getCells().size() == 0)
    {
      return;
    }
    final int rowsNumber = table.getRowsQuantity();
    for(int rowIndex = 0; rowIndex < rowsNumber; rowIndex++)
    {
      writeRow(getOutputRow(table, record, rowIndex, false));
    }
  }

  /**
   * Shrinks table in special implementation
   *
   * @param table
   *          table
   * @return shrunk table
   */
  protected abstract FileMapperExportTableTO shrinkTable(FileMapperExportTableTO table);

  /**
   * Writes row of cells
   *
   * @param cells
   *          cells
   * @throws IOException
   */
  protected abstract void writeRow(List<String> cells) throws IOException;
}
