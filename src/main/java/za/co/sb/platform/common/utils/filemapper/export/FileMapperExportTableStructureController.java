/*
 * Handles table nodes of an export template tree. It works out which data states a table's
 * children iterate over, decides whether a table may recur or iterate, copies a table without its
 * wholly empty columns, and produces validation warnings and errors. Level numbers come from
 * inherited helpers (getMaxLevel, getMaxChildsLevel, getMaxParentsLevel) and are compared with
 * each other, so that children sit at a higher level than the table and its ancestors. Column
 * emptiness uses one counter per column: it starts at the row count and drops by one for each
 * empty cell, and zero marks an empty column. Validation runs through the inherited hooks
 * initValidationMessages, validateWarnings and validateErrors, each of which casts the visual node
 * to a table.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableCellTO;
import za.co.sb.core.filemapper.to.FileMapperExportTableTO;
import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.core.filemapper.to.FileMapperExportVisualTreeNode;
import za.co.sb.core.filemapper.to.FixedLengthFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.TableFileMapperExportTemplateTO;
import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;

public class FileMapperExportTableStructureController extends FileMapperExportStructureController<FileMapperExportTableTO>
{
  public static final String CHILD_SAME_LEVEL_AS_PARENT_ERROR = "ERRMixedFieldsSection";
  
  public FileMapperExportTableStructureController( FileMapperExportFunctionTO function, 
                                                   TableFileMapperExportTemplateTO template )
  {
    super(function, template);
  }

  /**
   * Returns null when the table has no children, otherwise the states its children iterate over.
   * The table's effective level is the larger of its own level and its ancestors' highest level.
   * Example: own level 1, ancestors 2, children 3 gives an effective level of 2, and 3 - 2 = 1 is
   * passed on as the depth. With children at level 2 and an effective level of 2 it throws. With
   * children at level 0 the caller's state is returned alone.
   */
  public List<FileMapperStatefullPlainRecord> getNodeDataStates( FileMapperExportTableTO node, 
                                                   FileMapperStatefullPlainRecord currentDataState)
  {
    if (node.getChilds() == null || node.getChilds().isEmpty() )
    {
      return null;
    }
    else
    {
      int maxChildsLevel = getMaxChildsLevel( node );
      int maxNodeLevel = getMaxLevel( node ); 
      
      int maxParentsLevel = getMaxParentsLevel( node );
      
      if (maxNodeLevel < maxParentsLevel)
      {
        maxNodeLevel = maxParentsLevel;
      }
      
      // The check for greater than zero keeps children that have no level-bearing fields from
      // throwing; they fall through to reuse currentDataState.
      if (maxChildsLevel <= maxNodeLevel && maxChildsLevel > 0)
      {
        throw new IllegalStateException( "No data to iterate on children nodes of the template - same level of required input data as parent node. Parent node type: "+ 
                                         node.getClass().getName() + ", node id: "+node.getEntityKey());
      }
     
      List<FileMapperStatefullPlainRecord> newStates = new ArrayList<>();
      
      if (maxChildsLevel == 0)
      {
        newStates.add( currentDataState );
      }
      else
      {
        // The level difference, always positive here because of the check above, is what
        // gatherChildrenStates receives.
        gatherChildrenStates( newStates, currentDataState, maxChildsLevel - maxNodeLevel );
      }
      
      return newStates;
    }
  }
  
  /**
   * Direct children of the root may always recur; they are matched by identity, not equals. Any
   * other table may recur only when its level does not exceed its ancestors' highest level. For
   * example, level 2 under ancestors at 3 gives true, and level 3 under ancestors at 2 gives
   * false. The cast requires the template given to the constructor to be a table template.
   */
  public boolean canSetRecurring( FileMapperExportTableTO selectedTable )
  {
    TableFileMapperExportTemplateTO tableTemplate = (TableFileMapperExportTemplateTO)template; 
    for ( FileMapperExportTreeNode node: tableTemplate.getRootNode().getChilds())
    {
      if (node == selectedTable)
      {
        return true;
      }
    }
    int level = getMaxLevel( selectedTable );
    int maxParentsLevel = getMaxParentsLevel( selectedTable );

    if (level <= maxParentsLevel)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Gives 0 when there are no parent nodes. Each parent node is cast to a table, so a parent of
   * any other type makes the cast fail.
   */
  public int getMaxParentsLevel( FileMapperExportTableTO selectedTable )
  {
    List<FileMapperExportTreeNode> parents = getParentNodes( selectedTable );
    int maxLevel = 0;
    for ( FileMapperExportTreeNode parent: parents)
    {
      int level = getMaxLevel( (FileMapperExportTableTO)parent );
      if (level> maxLevel)
      {
        maxLevel = level;
      }
    }
    return maxLevel;
  }

  /**
   * Creates a copy of the table without the cells of the columns whose cells are all empty
   */
  public FileMapperExportTableTO removeEmptyColumns(FileMapperExportTableTO table)
  {
    Set<FileMapperExportTableCellTO> cells = table.getCells();
    
    // now go through the cells and if all the cell in the column are empty mark the column as empty 
    int[] emptyCellsInColumnsCounters = new int[table.getColumnsQuantity()];
    for (int i = 0; i<emptyCellsInColumnsCounters.length; i++)
    {
      // Every column starts as if all its rows were empty, and obtainEmptyColumnsCounters counts
      // the empty cells down. A column that has fewer cell objects than rows can therefore never
      // reach zero.
      emptyCellsInColumnsCounters[i] = table.getRowsQuantity(); 
    }
    obtainEmptyColumnsCounters(cells, emptyCellsInColumnsCounters);
   
    // create list of empty columns indexes
    List<Integer> emptyColumnsIndexes = new ArrayList<Integer>();
    for (int i = 0; i<emptyCellsInColumnsCounters.length; i++)
    {
      // Zero means every row's cell in this column was empty, e.g. 3 rows with 3 empty cells gives
      // 3 - 3 = 0.
      if (emptyCellsInColumnsCounters[i] == 0)
      {
        emptyColumnsIndexes.add( i );
      }
    }
   
    // filter map of cells - copy all cells except cells from the empty columns
    FileMapperExportTableTO copyTable = new FileMapperExportTableTO();
    copyTable.setRowsQuantity( table.getRowsQuantity() );
    // The column count is kept as it was even though cells are dropped, so the remaining cells
    // keep their original indexes.
    copyTable.setColumnsQuantity( table.getColumnsQuantity() );
    
    Set<FileMapperExportTableCellTO> newCells = new HashSet<>();
    // The kept cells are the same objects as in the source table and are only placed in a new set,
    // so changing one affects both tables.
    for (FileMapperExportTableCellTO cell : cells)
    {
      if (emptyColumnsIndexes.contains( cell.getIndex() ) )
      {
        continue;
      }
      newCells.add( cell );
    }
    
    copyTable.setCells( newCells );
    return copyTable;
  }

  /**
   * A cell counts as empty when its details are null, its value is null, or its value has size 0.
   * Its index is used directly as the array position, so it must lie below the column count.
   */
  protected void obtainEmptyColumnsCounters( Set<FileMapperExportTableCellTO> cells, int[] emptyCellsInColumnsCounters )
  {
    for (FileMapperExportTableCellTO cell : cells)
    {
      if ( cell.getDetails() != null && 
           cell.getDetails().getValue()!= null && 
           cell.getDetails().getValue().size() != 0 )
      {
        continue;
      }
      else
      {
        int cellIndex = cell.getIndex(  );
        emptyCellsInColumnsCounters[cellIndex]--;  
      }
    }
  }

  /**
   * Nothing needs preparing before table validation.
   */
  protected void initBeforeValidation()
  {
  }
  /**
   * The parent-in-child warning is added before the empty-columns warning, so messages keep that
   * order.
   */
  protected void validateWarnings(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages)
  {
    validateParentInChildWarning( visualNode, messages );
    validateEmptyColumnsAndTablesWarning( visualNode, messages );
  }
  /**
   * This method traverses the whole tree and validates the whole template, not only
   * the current node
   */
  private void validateEmptyColumnsAndTablesWarning(FileMapperExportVisualTreeNode visualNode,
                                          List<FileMapperExportValidationMessage> messages )
  {
    @SuppressWarnings( "unchecked" )
    FileMapperExportTreeNode root = template.getRootNode();
    // At most one warning is added however many empty columns exist, with a key chosen by whether
    // the template is fixed-length.
    if ( isEmptyTableOrColumnDeepSearch( root ) )
    {
      if ( template instanceof FixedLengthFileMapperExportTemplateTO )
      {
        FileMapperExportStructureController.makeWarning( messages, "gERREmptyTablesOrColumnsFixedFileTypes", null, 2 ); 
      }
      else
      {
        FileMapperExportStructureController.makeWarning( messages, "gERREmptyTablesOrColumnsUnfixedFileTypes", null, 2 ); 
      }
    }
  }

  /**
   * Depth-first search that stops at the first table with an empty column. Each node's child list
   * is iterated without a null check.
   */
  private boolean isEmptyTableOrColumnDeepSearch(FileMapperExportTreeNode  node)
  {
    if ( isEmptyTableOrColumn( node ) )
    {
      return true;
    }
    @SuppressWarnings( "unchecked" )
    List<? extends FileMapperExportTreeNode> children = node.getChilds();
    for ( FileMapperExportTreeNode child: children )
    {
      if ( isEmptyTableOrColumnDeepSearch( child ) )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Only table nodes can count as empty; any other node gives false. It uses the same counter
   * scheme as removeEmptyColumns.
   */
  private boolean isEmptyTableOrColumn( FileMapperExportTreeNode node )
  {
    if (node instanceof FileMapperExportTableTO)
    {
      FileMapperExportTableTO table =  (FileMapperExportTableTO)node;
      Set<FileMapperExportTableCellTO> cells = table.getCells();
      
      // now go through the cells and if all the cell in the column are empty mark the column as empty 
      int[] emptyCellsInColumnsCounters = new int[table.getColumnsQuantity()];
      for (int i = 0; i<emptyCellsInColumnsCounters.length; i++)
      {
        emptyCellsInColumnsCounters[i] = table.getRowsQuantity(); 
      }
      obtainEmptyColumnsCounters(cells, emptyCellsInColumnsCounters);
      for (int i = 0; i<emptyCellsInColumnsCounters.length; i++)
      {
        if (emptyCellsInColumnsCounters[i] == 0)
        {
          return true;
        }
      }
    }
    return false;
  }
  /**
   * Warns once and returns at the first mapped field whose group level is at or below the
   * ancestors' highest level. A parent level of 0 turns the check off. Every cell must have
   * non-null details.
   */
  private void validateParentInChildWarning( FileMapperExportVisualTreeNode visualNode,
                                             List<FileMapperExportValidationMessage> messages )
  {
    FileMapperExportTableTO table = (FileMapperExportTableTO)visualNode;
    int parentLevel = getMaxParentsLevel( table );
    Set<FileMapperExportTableCellTO> cells = table.getCells();
    for ( FileMapperExportTableCellTO cell: cells)
    {
      List<FileMapperExportFieldTO> cellFields = cell.getDetails().getMappedFields();
      for ( FileMapperExportFieldTO field: cellFields)
      {
        if (getGroupLevel( getGroup( field )) <= parentLevel && parentLevel != 0)
        {
          makeWarning( messages, "gERRParentInChildMixture", null, -1 );
          return;
        }
      }
    }

  }
  /**
   * Each call first checks number/date mixing per cell and then checks mixing between parent and
   * child levels.
   */
  @SuppressWarnings( "unchecked" )
  protected void validateErrors( FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages )
  {
    validateNumberWithDateMixtureError( visualNode, messages );
    validateParentChildMixingError( visualNode, messages );
  }
  
  @SuppressWarnings( "unchecked" )
  private void validateNumberWithDateMixtureError(FileMapperExportVisualTreeNode visualNode,
                                                  List<FileMapperExportValidationMessage> messages )
  {
    FileMapperExportTableTO table = (FileMapperExportTableTO)visualNode;
    Set<FileMapperExportTableCellTO> cells = table.getCells();
    for ( FileMapperExportTableCellTO cell: cells)
    {
      // Each cell goes to the inherited per-cell overload together with its details.
      validateNumberWithDateMixtureError( cell, cell.getDetails(), messages );
    }
  }
  @SuppressWarnings( "unchecked" )
  private void validateParentChildMixingError(FileMapperExportVisualTreeNode visualNode,
                                             List<FileMapperExportValidationMessage> messages )
  {
    FileMapperExportTableTO table = (FileMapperExportTableTO)visualNode;
    int childsLevel = getMaxChildsLevel( table );
    int tableLevel = getMaxLevel( table );

    // Runs only when children have a level and the table's level reaches it; e.g. table 2 and
    // children 2 checks every field against level 2. Each offending field adds its own error on
    // its cell, so one cell can collect several.
    if (tableLevel >= childsLevel && childsLevel !=0)
    {
      Set<FileMapperExportTableCellTO> cells = table.getCells();
      for ( FileMapperExportTableCellTO cell: cells)
      {
        List<FileMapperExportFieldTO> cellFields = cell.getDetails().getMappedFields();
        for ( FileMapperExportFieldTO field: cellFields)
        {
          if (getGroupLevel( getGroup( field )) >= childsLevel)
          {
            makeError( cell, messages, "gERRMixedFieldsSection", new String[] { field.getName() } );
          }
        }
      }
    }
  }
  /**
   * The direct parent is taken as the first ancestor whose children contain this table. The result
   * is true only when column 0 holds a field at exactly the parent's children level.
   */
  @SuppressWarnings( "unchecked" )
  public boolean isIteratingHeader( FileMapperExportTableTO selectedTable )
  {
    FileMapperExportTableTO parent = null;
    List<FileMapperExportTreeNode> parents = getParentNodes( selectedTable );
    for (FileMapperExportTreeNode ancestor: parents)
    {
      if (ancestor.getChilds().contains( selectedTable ) )
      {
        parent = (FileMapperExportTableTO)ancestor;
        break;
      }
    }
    
    int level = getMaxChildsLevel( parent );
    //checks if the first column has a mapped field of the parent's children level
    // otherwise such table does not need to be iterated, but can be just put as is
    return hasMappedDataInColumn( selectedTable, 0, level );
  }
  /**
   * True only for direct children of the root that have at least one mapped field.
   */
  @SuppressWarnings( "unchecked" )
  public boolean isIteratingTableLevel0( FileMapperExportTableTO selectedTable )
  {
    if (template.getRootNode().getChilds()!=null && 
        template.getRootNode().getChilds().contains( selectedTable ) && 
        (selectedTable.getMappedFields().size() > 0) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  /**
   * Scans every cell that shares the selected cell's row, the selected cell included, for any
   * mapped field.
   */
  public boolean hasMappedDataInRow( FileMapperExportTableTO selectedTable,
                                     FileMapperExportTableCellTO selectedCell )
  {
    Set<FileMapperExportTableCellTO> cells = selectedTable.getCells();
    for (FileMapperExportTableCellTO  cell: cells)
    {
      if (selectedCell.getRow() == cell.getRow())
      {
        if (getMappedFields( cell.getDetails() ).size() > 0)
        {
          return true;
        }
      }
    }
    return false;
  }
  /**
   * Passes a null level, so any mapped field in the column counts.
   */
  public boolean hasMappedDataInColumn( FileMapperExportTableTO selectedTable,
                                        FileMapperExportTableCellTO selectedCell )
  {
    return hasMappedDataInColumn( selectedTable, selectedCell.getIndex(), null );
  }

  /**
   * With a level given, the column must hold a field whose group level equals it exactly; the
   * Integer is unboxed for that comparison.
   */
  protected boolean hasMappedDataInColumn( FileMapperExportTableTO selectedTable,
                                           int cellIndex, Integer level)
  {
    Set<FileMapperExportTableCellTO> cells = selectedTable.getCells();
    for (FileMapperExportTableCellTO  cell: cells)
    {
      List<FileMapperExportFieldTO> cellFields = getMappedFields( cell.getDetails() );
      if (cellIndex == cell.getIndex() )
      {
        if (cellFields.size() > 0)
        {
          if (level == null)
          {
            return true;
          }
          else
          {
            for (FileMapperExportFieldTO field: cellFields)
            {
              if (getGroupLevel( getGroup( field )) == level)
              {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
  /**
   * Replaces the table's messages and each cell's messages with new empty lists, so messages from
   * an earlier validation run do not remain.
   */
  protected void initValidationMessages(FileMapperExportVisualTreeNode visualNode)
  {
    visualNode.setValidationMessages(new ArrayList<FileMapperExportValidationMessage>());
    FileMapperExportTableTO table = (FileMapperExportTableTO)visualNode;
    Set<FileMapperExportTableCellTO> cells = table.getCells();
    for ( FileMapperExportTableCellTO cell: cells)
    {
      cell.setValidationMessages(new ArrayList<FileMapperExportValidationMessage>()); 
    }
  }

}
