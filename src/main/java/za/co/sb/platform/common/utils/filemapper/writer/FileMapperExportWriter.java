package za.co.sb.platform.common.utils.filemapper.writer;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportTemplateTO;
import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportStateExplorer;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportStreamer;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportData;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportRecord;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;

/**
 * abstract class provides base export writer functions
 *
 * @param <T>
 *          the type of structure template
 */

public abstract class FileMapperExportWriter<T extends FileMapperExportTemplateTO>
{
  private final static String TEMPLATE_IS_NULL_ERR = "Template is null.";
  private final static String NO_FUNCTION_ERR = "Export function does not exist for type ''{0}''";
  private final static String THE_DATA_IS_NOT_SET_ERR = "The export data is not set.";

  /**
   * Export data structure template {@link FileMapperExportTemplateTO}
   */
  protected T template;
  /**
   * Export data that need to be exported
   */
  private FileMapperExportData data;
  /**
   * Export template data functions defined by using transparent external functional interface
   */
  protected FileMapperExportFunctionTO function;
  /**
   * Streamer for extracting data by names from record
   */
  protected FileMapperExportStreamer streamer;
  /**
   * Output stream to write
   */
  private OutputStream output;

  /**
   * Construct new exported writer with export structure template
   *
   * @param template
   *          export document template
   */
  public FileMapperExportWriter(T template)
  {
    // Every writer needs a template; its type selects the export function in setData.
    if(template == null)
    {
      throw new NullPointerException(TEMPLATE_IS_NULL_ERR);
    }
    this.template = template;
  }

  /**
   * Get exported writer data
   *
   * @return {@link FileMapperExportData}
   */
  public FileMapperExportData getData()
  {
    return data;
  }

  /**
   * Set exported writer data
   *
   * @param data
   *          data
   */
  public void setData(FileMapperExportData data)
  {
    this.data = data;
    // The function is looked up by the template type; data without a function for that type is
    // rejected.
    final String type = template.getType();
    this.function = data.getFunction(type);
    if(function == null)
    {
      throw new IllegalStateException(MessageFormat.format(NO_FUNCTION_ERR, type));
    }
  }

  /**
   * Writes data to OutputStream using the structure controller and the state explorer
   *
   * @param output
   *          outputstream to write to
   */
  public void process(OutputStream output)
  {
    // setData must be called before process.
    if(data == null)
    {
      throw new IllegalStateException(THE_DATA_IS_NOT_SET_ERR);
    }
    // A new streamer is built on every call from the current function. initStructureController
    // runs before the output is assigned, so getOutput there still returns the previous stream or
    // null.
    streamer = new FileMapperExportStreamer(function);
    initStructureController();
    try
    {
      this.output = output;
      // The order is fixed: prepare, write, then finalize. finalizeWrite is skipped if an earlier
      // step throws.
      prepareForWrite();
      write();
      finalizeWrite();
    }
    catch(RuntimeException e)
    {
      // Runtime exceptions pass through unchanged; only checked ones are wrapped.
      throw e;
    }
    catch(Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Initialize structure controller for using in {@link FileMapperExportStateExplorer}
   */
  protected abstract void initStructureController();

  /**
   * Explores data state and writes states 1 by 1
   *
   * @throws Exception
   *           if error during export
   */
  protected void write() throws Exception
  {
    // The export data is placed under a parent record, so the root template node is paired with a
    // state whose child is the data itself.
    FileMapperStatefullPlainRecord dataState = new FileMapperStatefullPlainRecord();
    dataState.addChild(getData());
    DataOverTemplateTreeState rootState = new DataOverTemplateTreeState(template.getRootNode(), dataState);
    getStateExplorer().explore(rootState);
  }

  /**
   * Gets explorer that core for looping through data records for parsing
   *
   * @return {@link FileMapperExportStateExplorer}
   */
  protected abstract FileMapperExportStateExplorer getStateExplorer();

  /**
   * Writes nodes that can be repeated
   *
   * @param node
   *          template node
   * @param recordList
   *          field records that need to write
   * @throws Exception
   *           on write error
   */
  protected abstract void writeNodeIterating(FileMapperExportTreeNode node, List<? extends FileMapperExportRecord> recordList) throws Exception;

  /**
   * Called on node closing
   *
   * @param node
   *          template node
   * @param record
   *          field record that need to write
   * @throws Exception
   *           on write error
   */
  protected abstract void closeNode(FileMapperExportTreeNode node, FileMapperExportRecord record) throws Exception;

  /**
   * Writes nodes that can not be repeated
   *
   * @param node
   *          template node
   * @param record
   *          field record that need to write
   * @throws Exception
   *           on write error
   */
  protected abstract void writeNode(FileMapperExportTreeNode node, FileMapperExportRecord record) throws Exception;

  /**
   * Called before write
   *
   * @throws Exception
   *           if error
   */
  protected void prepareForWrite() throws Exception
  {
    // we do nothing here
  }

  /**
   * Called after write
   *
   * @throws Exception
   */
  protected void finalizeWrite() throws Exception
  {
    // we do nothing here
  }

  /**
   * Get position export writer template
   *
   * @return {@link FileMapperExportTemplateTO}
   */
  public T getTemplate()
  {
    return template;
  }

  /**
   * Get position export function
   *
   * @return {@link FileMapperExportFunctionTO}
   */
  protected FileMapperExportFunctionTO getFunction()
  {
    return function;
  }

  /**
   * Get the output stream
   *
   * @return output
   */
  protected OutputStream getOutput()
  {
    return output;
  }

  /**
   * Represents pair (template node, data state)
   */
  public class DataOverTemplateTreeState implements FileMapperExportStateExplorer.State
  {
    private FileMapperExportTreeNode templateNode;
    private FileMapperStatefullPlainRecord dataState;

    public DataOverTemplateTreeState(FileMapperExportTreeNode templateNode, FileMapperStatefullPlainRecord dataState)
    {
      this.templateNode = templateNode;
      this.dataState = dataState;
    }

    public FileMapperExportTreeNode getTemplateNode()
    {
      return templateNode;
    }

    public void setTemplateNode(FileMapperExportTreeNode templateNode)
    {
      this.templateNode = templateNode;
    }

    public FileMapperStatefullPlainRecord getDataState()
    {
      return dataState;
    }

    public void setDataState(FileMapperStatefullPlainRecord dataState)
    {
      this.dataState = dataState;
    }
  }
}
