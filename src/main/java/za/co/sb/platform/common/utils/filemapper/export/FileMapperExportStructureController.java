/*
 * Provides the shared, node-type-generic side of an export structure controller. It resolves the
 * field groups that a template node's mapped fields belong to, using the function's ordered group
 * list, and ranks each group by its 1-based position in that list. It finds a node's ancestor
 * chain in the template tree and expands hierarchy data states a given number of levels down. It
 * drives template validation by walking the visual tree and calling subclass hooks, and it offers
 * static helpers that create, filter and de-duplicate validation messages.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;

import za.co.sb.core.filemapper.to.FileMapperExportDetailsTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldGroupTO;
import za.co.sb.core.filemapper.to.FileMapperExportFieldTO;
import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.core.filemapper.to.FileMapperExportValuePartTO;
import za.co.sb.core.filemapper.to.FileMapperExportVisualTreeNode;
import za.co.sb.core.filemapper.validation.FileMapperExportError;
import za.co.sb.core.filemapper.validation.FileMapperExportValidatedEntity;
import za.co.sb.core.filemapper.validation.FileMapperExportValidatedEntityError;
import za.co.sb.core.filemapper.validation.FileMapperExportValidationMessage;
import za.co.sb.core.filemapper.validation.FileMapperExportWarning;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportHierarchyRecord;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;

public abstract class FileMapperExportStructureController<E extends FileMapperExportTreeNode>
{
  
  /**
   * Supplies the ordered group list that both group lookup and level numbering depend on.
   */
  protected FileMapperExportFunctionTO function;
  /**
   * Source of the root node for ancestor searches and of the visual root node for validation.
   */
  protected FileMapperExportTemplateTO template;

  public FileMapperExportStructureController( FileMapperExportFunctionTO function, FileMapperExportTemplateTO template )
  {
    super();
    this.function = function;
    this.template = template;
  }
  /**
   * Puts to the result list only unique groups
   */
  public List<FileMapperExportFieldGroupTO> getRelatedGroups( E node )
  {
    List<FileMapperExportFieldGroupTO> mappedGroups = new ArrayList<FileMapperExportFieldGroupTO>();

    List<FileMapperExportFieldTO> fieldsList = node.getMappedFields();

    for ( FileMapperExportFieldTO field : fieldsList )
    {
      FileMapperExportFieldGroupTO group = getGroup( field );
      // The contains check uses equals, so each group is kept once, in first-seen field order.
      // Fields whose group cannot be resolved are skipped.
      if ( group != null && !mappedGroups.contains( group ) )
      {
        mappedGroups.add( group );
      }
    }
    return mappedGroups;
  }

  /**
   * Matches the field's group name against each group's name and returns the first match. Returns
   * null for a null field, a field with no group, or a name found in no group.
   */
  public FileMapperExportFieldGroupTO getGroup( FileMapperExportFieldTO field )
  {
    if ( field == null )
    {
      return null;
    }
    List<FileMapperExportFieldGroupTO> groups = function.getGroups();

    for ( FileMapperExportFieldGroupTO group : groups )
    {
      if ( field.getGroup() != null && group.getName().equals( field.getGroup() ) )
      {
        return group;
      }
    }
    
    return null;
  }

  /**
   * Returns the highest level among the node's related groups, or 0 when none resolve. Example:
   * with groups [A, B, C] and fields mapped in A and C, the levels are 1 and 3, so the result is
   * 3.
   */
  public int getMaxLevel( E node )
  {
    List<FileMapperExportFieldGroupTO> relatedGroups = getRelatedGroups( node );

    int maxLevel = 0;
    for ( FileMapperExportFieldGroupTO fileMapperExportFieldGroupTO : relatedGroups )
    {
      int currentGroupLevel = getGroupLevel( fileMapperExportFieldGroupTO );
      maxLevel = maxLevel < currentGroupLevel ? currentGroupLevel : maxLevel;
    }
    return maxLevel;
  }

  /**
   * Looks only at direct children, not deeper descendants, and returns 0 for a node with no
   * children. Each child is cast unchecked to E.
   */
  public int getMaxChildsLevel( E node )
  {
    int maxLevel = 0;
    for ( FileMapperExportTreeNode childNode : node.getChilds() )
    {
      int childNodeGroupLevel = getMaxLevel( (E)childNode );
      maxLevel = maxLevel < childNodeGroupLevel ? childNodeGroupLevel : maxLevel;
    }
    return maxLevel;
  }

  public int getGroupLevel( FileMapperExportFieldGroupTO group )
  {
    List<FileMapperExportFieldGroupTO> allGroups = function.getGroups();
    // Level is the list position plus one, so the first group is level 1. A group absent from the
    // list gives indexOf -1, which becomes 0, the same value as "no group".
    return allGroups.indexOf( group ) + 1;
  }

  /**
   * Names come back in the function's group order, with no de-duplication.
   */
  public Collection<String> getGroupNameList()
  {
    Collection<String> groupNamesList = new ArrayList<String>();
    for ( FileMapperExportFieldGroupTO group : function.getGroups() )
    {
      groupNamesList.add( group.getName() );
    }
    return groupNamesList;
  }

  
  
  /**
   * Extends the state by deepness levels below its last record, collecting one new state per
   * downward path of exactly that length. A branch that runs out of children early adds nothing,
   * and deepness 0 adds nothing at all. Example: the last record has children X and Y with two
   * children each, and deepness 2 gives four states. The state must already hold at least one
   * child record, because the last one is read.
   */
  protected void gatherChildrenStates( List<FileMapperStatefullPlainRecord> newStates,
                               FileMapperStatefullPlainRecord currentDataState,
                               int deepness )
  {
    if ( deepness == 0 )
    {
      return;
    }
    else
    {
      FileMapperExportHierarchyRecord lastLevelDataRecord = currentDataState.getChild( currentDataState.getChilds().size() - 1 );
      List<FileMapperExportHierarchyRecord> lastLevelDataRecordChildsList =  lastLevelDataRecord.getChilds();
      for ( FileMapperExportHierarchyRecord child : lastLevelDataRecordChildsList )
      {
        // Each child is appended to a separate getCopy result rather than to currentDataState, so
        // every branch builds on the same prefix.
        FileMapperStatefullPlainRecord childState = currentDataState.getCopy();
        childState.addChild( child );

        if ( deepness == 1 )
        {
          newStates.add( childState );
        }
        else
        {
          gatherChildrenStates( newStates, childState, deepness - 1 );
        }
      }
    }
  }
  
  /**
   * Ancestors are added as the recursion unwinds, so the list runs from the nearest parent up to
   * the root. Example: root R > A > S gives [A, R]. The list is empty when the node is the root,
   * is null, or is not in the tree.
   */
  public List<FileMapperExportTreeNode> getParentNodes( FileMapperExportTreeNode selectedNode )
  {
    List<FileMapperExportTreeNode> parentsToCollect = new ArrayList<FileMapperExportTreeNode>();
    relatedToNode( selectedNode, template.getRootNode(), parentsToCollect );
    parentsToCollect.remove( selectedNode );
    return parentsToCollect;
  }
  /**
   * A depth-first search comparing nodes with equals. It stops at the first match, so only one
   * path is recorded even if equal nodes appear elsewhere.
   */
  @SuppressWarnings( "unchecked" )
  private boolean relatedToNode( FileMapperExportTreeNode selectedNode, 
                                 FileMapperExportTreeNode potentialParentNode, 
                                 List<FileMapperExportTreeNode> parentNodes )
  {
    if ( selectedNode == null )
    {
      return false;
    }
    if ( selectedNode.equals( potentialParentNode ) )
    {
      return true;
    }
    List<? extends FileMapperExportTreeNode> childNodes = potentialParentNode.getChilds();
    for ( FileMapperExportTreeNode child : childNodes )
    {
      if ( relatedToNode( selectedNode, child, parentNodes ) )
      {
        parentNodes.add( potentialParentNode );
        return true;
      }
    }
    return false;
  }

  public abstract List<FileMapperStatefullPlainRecord> getNodeDataStates( E node, FileMapperStatefullPlainRecord currentDataState );  
  
  public List<FileMapperExportValidationMessage> validateTemplate()
  {
    List<FileMapperExportValidationMessage> messages = new ArrayList<>();
    // Runs before any per-node hook so that subclass state is ready. Messages accumulate in
    // pre-order traversal order.
    initBeforeValidation();
    validateVisualNode(template.getVisualRootNode(), messages);
    return messages;
  }

  protected abstract void initBeforeValidation();

  private void validateVisualNode(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages)
  {
    // Synthetic nodes raise no messages themselves, but their children are still visited. For each
    // real node the hooks run as init, then errors, then warnings.
    if (!visualNode.isSynthetic())
    {
      initValidationMessages(visualNode);
      validateErrors(visualNode, messages);
      validateWarnings(visualNode, messages);
    }
    List<FileMapperExportVisualTreeNode> childNodes = visualNode.getVisualChilds();
    if (CollectionUtils.isNotEmpty(childNodes))
    {
      for (FileMapperExportVisualTreeNode child: childNodes)
      {
       validateVisualNode(child, messages);
      }
    }
  }


  protected abstract void initValidationMessages(FileMapperExportVisualTreeNode visualNode);

  protected abstract void validateWarnings(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages);

  protected abstract void validateErrors(FileMapperExportVisualTreeNode visualNode, List<FileMapperExportValidationMessage> messages);

  protected List<FileMapperExportValidationMessage> getTestValidationMessages()
  {
    List<FileMapperExportValidationMessage> messages = new ArrayList<>();
    // Builds four fixed messages alternating warning then error for j = 0 and 1. Every warning
    // uses option 1.
    for(int j=0;j<=1; j++)
    {
      FileMapperExportError testError = new FileMapperExportError("INIBillerReportsBC", new String[]{"error " + j});
      FileMapperExportWarning testWarning = new FileMapperExportWarning("INIBillerReportsBC", new String[]{"warning "+j}, 1);
      messages.add(testWarning);
      messages.add(testError);
    }
    return messages;
  }
  
  public static List<FileMapperExportWarning> filterWarnings(List<FileMapperExportValidationMessage> unfilteredMessages)
  {
    // A null input yields null rather than an empty list. Otherwise order is kept, and subclasses
    // of the warning type are included.
    if (unfilteredMessages == null)
    {
      return null;
    }
    
    List<FileMapperExportWarning> messages = new ArrayList<>();
    
    for (FileMapperExportValidationMessage message: unfilteredMessages)
    {
      if (message instanceof FileMapperExportWarning)
      {
        messages.add((FileMapperExportWarning)message);
      }
    }
    return messages;
  }
  public static List<FileMapperExportError> filterErrors(List<FileMapperExportValidationMessage> unfilteredMessages)
  {
    // Same contract as filterWarnings. Entity errors created by makeError pass the instanceof
    // test, because they are returned as FileMapperExportError.
    if (unfilteredMessages == null)
    {
      return null;
    }
    
    List<FileMapperExportError> messages = new ArrayList<>();
    
    for (FileMapperExportValidationMessage message: unfilteredMessages)
    {
      if (message instanceof FileMapperExportError)
      {
        messages.add((FileMapperExportError)message);
      }
    }
    return messages;
  }
  
  public static List<? extends FileMapperExportValidationMessage> removeDuplicates(List<? extends FileMapperExportValidationMessage> messages)
  {
    // Two messages count as duplicates when their messageId and every param match. Null params are
    // treated as an empty array, and a warning and an error with equal ids and params collapse
    // into one. TreeSet keeps the first-added of equal messages. The output is ordered by id, then
    // params element by element, with nulls first under ObjectUtils.compare, and not by input
    // order.
    Set<FileMapperExportValidationMessage> sorted = new TreeSet<>(new Comparator<FileMapperExportValidationMessage>()
    {
      public int compare(FileMapperExportValidationMessage message1, FileMapperExportValidationMessage message2)
      {
        int result = ObjectUtils.compare(message1.getMessageId(), message2.getMessageId());
        String[] params1 = ArrayUtils.nullToEmpty(message1.getParams());
        String[] params2 = ArrayUtils.nullToEmpty(message2.getParams());
        for (int i = 0; result == 0 && i < Math.min(params1.length, params2.length); i++)
        {
          result = ObjectUtils.compare(params1[i], params2[i]);
        }
        // When one param array is a prefix of the other, the shorter sorts first. Example: ["a"]
        // against ["a","b"] ties on "a", and 1 - 2 = -1 puts ["a"] first.
        return result != 0 ? result : params1.length - params2.length;
      }

    });
    
    sorted.addAll(messages);
    List<FileMapperExportValidationMessage> outputMessages = new ArrayList<>();
    outputMessages.addAll(sorted);
    return outputMessages;
  }
  
  /**
   * Collects the fields of value parts in order, keeping duplicates and skipping parts whose
   * getField is null.
   */
  public static List<FileMapperExportFieldTO> getMappedFields(FileMapperExportDetailsTO details)
  {
    List<FileMapperExportFieldTO> fields = new ArrayList<>();
    List<FileMapperExportValuePartTO> valueParts = details.getValue();
    for (FileMapperExportValuePartTO value: valueParts)
    {
      if (value.getField()!= null)
      {
        fields.add(value.getField());
      }
    }
    return fields;
  }

  /**
   * Accepts any validated entity, despite the parameter name. The same error object goes into the
   * entity's own message list, which is created on first use, and into the shared list.
   */
  public static FileMapperExportError makeError(FileMapperExportValidatedEntity visualNode,
                                                List<FileMapperExportValidationMessage> messages,
                                                String i18nKey,
                                                String[] params)
  {
    FileMapperExportValidatedEntityError e = new FileMapperExportValidatedEntityError(i18nKey, 
                                                                                      params,
                                                                                      visualNode);
    if (visualNode.getValidationMessages() == null)
    {
      visualNode.setValidationMessages(new ArrayList<FileMapperExportValidationMessage>());
    }
    visualNode.getValidationMessages().add(e);
    messages.add(e);
    return e;
  }
  
  /**
   * Unlike makeError, the warning is only added to the shared list and is not attached to any
   * entity.
   */
  public static FileMapperExportWarning makeWarning(List<FileMapperExportValidationMessage> messages,
                                          String i18nKey, String[] params, int option)
  {
    FileMapperExportWarning warning = new FileMapperExportWarning(i18nKey, params, option);
    messages.add(warning);
    return warning;
  }

  @SuppressWarnings( "unchecked" )
  protected void validateNumberWithDateMixtureError( FileMapperExportValidatedEntity validatedEntity, 
                                                     FileMapperExportDetailsTO details,
                                                     List<FileMapperExportValidationMessage> messages )
  {
    List<FileMapperExportFieldTO> fields = getMappedFields(details);

    boolean dateMapped = false;
    boolean numberMapped = false;
    // The flags persist across fields, so the error fires once both type codes 'N' and 'D' have
    // been seen, in either order. Example: fields typed N, S, D raise the error at the third
    // field.
    for (FileMapperExportFieldTO field: fields)
    {
      if (field.getType() == 'N')
      {
        numberMapped = true;
      }
      if (field.getType() == 'D')
      {
        dateMapped = true;
      }
      if (dateMapped && numberMapped)
      {
        makeError(validatedEntity, messages, "gERRNumberWithDateMixture", null);
        // Returning here stops further fields from adding the same error again.
        return;
      }
    }
  }

}
