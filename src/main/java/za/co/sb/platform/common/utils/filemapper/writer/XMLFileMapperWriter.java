/*
 * Writes export data as XML by walking the export template tree against the data records.
 * prepareForWrite opens a UTF-8 StAX writer on the output, wrapped by XMLFormatter, and writes the
 * XML declaration. SequentialRecursiveXmlStateExplorer starts from a template node and its data
 * record. For each child tag, it asks the structure controller for the matching records. It then
 * writes one element per record and recurses into that element before closing it. finalizeWrite
 * ends and closes the document, so writing must happen between these two calls.
 */
package za.co.sb.platform.common.utils.filemapper.writer;

import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.filemapper.to.FileMapperExportTreeNode;
import za.co.sb.core.filemapper.to.FileMapperExportXMLAttributeTO;
import za.co.sb.core.filemapper.to.FileMapperExportXMLTagTO;
import za.co.sb.core.filemapper.to.XMLFileMapperExportTemplateTO;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportStateExplorer;
import za.co.sb.platform.common.utils.filemapper.export.FileMapperExportXmlStructureController;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportRecord;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperStatefullPlainRecord;
import za.co.sb.platform.common.utils.xml.XMLFormatter;

public class XMLFileMapperWriter extends FileMapperExportWriter<XMLFileMapperExportTemplateTO>{
	
	/**
	 * Assigned in initStructureController; explore dereferences it, so that hook must run before
	 * any exploring.
	 */
	private FileMapperExportXmlStructureController structureController;
	
	private static final String VERSION = "1.0";
	
	private static final String ENCODING = "UTF-8";
	
	/**
	 * Non-null only between prepareForWrite and finalizeWrite; writeNode and closeNode assume it
	 * is open.
	 */
	private XMLStreamWriter xmlw;
	
	private class SequentialRecursiveXmlStateExplorer implements FileMapperExportStateExplorer{
		
		public void explore(State state) throws Exception {
			DataOverTemplateTreeState dataOverTemplateState = (DataOverTemplateTreeState) state;
			// A missing state, template node or data record ends this branch of the tree silently.
			if(dataOverTemplateState == null || dataOverTemplateState.getTemplateNode() == null || dataOverTemplateState.getDataState() == null){
				return; //NOPMD
			}
			List<? extends FileMapperExportTreeNode> nextNodes = dataOverTemplateState.getTemplateNode().getChilds();
			if(CollectionUtils.isEmpty(nextNodes)){
				return; //NOPMD
			}
			
			for(FileMapperExportTreeNode node: nextNodes){
				// An empty record list means this child tag is not emitted at all under the
				// current parent record.
				List<FileMapperStatefullPlainRecord> nextDataStates = structureController.getNodeDataStates((FileMapperExportXMLTagTO) node, dataOverTemplateState.getDataState());
				if(CollectionUtils.isEmpty(nextDataStates)){
					continue;
				}
				
				for(FileMapperStatefullPlainRecord nextDataState  : nextDataStates){

					// Start, recurse, end keeps nesting correct: a child tag with two records
					// yields two sibling elements, each wrapping its own subtree.
					writeNode(node,nextDataState);
					explore(new DataOverTemplateTreeState(node, nextDataState));
					closeNode(node,nextDataState);
				}
				
			}
		}
		
	}
	
	public XMLFileMapperWriter(XMLFileMapperExportTemplateTO template) {
		super(template);
	}
	@Override
	protected FileMapperExportStateExplorer getStateExplorer() {
		return new SequentialRecursiveXmlStateExplorer();
	}
	@Override
	protected void initStructureController() {
		this.structureController = new FileMapperExportXmlStructureController(function,getTemplate());
	}
	@Override
	protected void writeNodeIterating(FileMapperExportTreeNode node,
			List<? extends FileMapperExportRecord> recordList) throws Exception {
		
	}
	@Override
	protected void prepareForWrite() throws Exception {
		XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
    	// The same ENCODING goes to the writer and to the declaration, so the declared charset
    	// matches the bytes.
    	xmlw = XMLFormatter.newInstance(xmlof.createXMLStreamWriter(getOutput(), ENCODING));
    	xmlw.writeStartDocument(ENCODING, VERSION);
	}
	@Override
	protected void finalizeWrite() throws Exception {
		xmlw.writeEndDocument();
		xmlw.close();
		xmlw = null;
	}
	@Override
	protected void closeNode(FileMapperExportTreeNode node,
			FileMapperExportRecord record) throws Exception {
		xmlw.writeEndElement();
		
	}
	@Override
	protected void writeNode(FileMapperExportTreeNode node,
			FileMapperExportRecord record) throws Exception {
		FileMapperExportXMLTagTO tag = (FileMapperExportXMLTagTO) node;
		String tagName = tag.getName();
		xmlw.writeStartElement(tagName);
		List<FileMapperExportXMLAttributeTO> attributes = tag.getAttrs();
		// Attributes must follow writeStartElement directly, because StAX rejects attributes after
		// text is written.
		for(FileMapperExportXMLAttributeTO attribute : attributes){
			xmlw.writeAttribute(attribute.getName(), streamer.detailsTo2String(attribute.getDetails(), record));
		}
		String tagValue = streamer.detailsTo2String(tag.getDetails(), record);
		// An empty value writes no text, leaving an element that holds only attributes or
		// children.
		if(!StringUtils.isEmpty(tagValue)){
			xmlw.writeCharacters(tagValue);
		}
		
	}


}
