/*
 * Resolves the static value of a template property, evaluating expression properties with a
 * JEXL-based engine against row tables for header, trailer and record. Properties that are not
 * expressions go to fixed-value handling instead. Each setup method reads rows from the data
 * provider, converts them to a module data table and stores it in the engine that this instance
 * shares across calls. getStaticValue evaluates against that same engine.
 */
package za.co.sb.platform.common.utils.filemapper.parser.staticvalue;

import org.apache.commons.jexl2.JexlException;

import za.co.sb.core.filemapper.to.FileMapperImportTemplatePropertyTO;
import za.co.sb.core.filemapper.to.TableFileMapperTemplateModuleTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperExpressionEngine;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class FileMapperExpressionStaticValueHandler<M extends TableFileMapperTemplateModuleTO, D> implements FileMapperStaticValueHandler<M, D> {

    private FileMapperStaticValueDataProvider<M, D> dataProvider;
    /**
     * The engine is created once per handler and keeps whichever tables the setup methods last
     * gave it.
     */
    private FileMapperExpressionEngine engine = new FileMapperExpressionEngine();
    
    public FileMapperExpressionStaticValueHandler(FileMapperStaticValueDataProvider<M, D> dataProvider) {
		this.dataProvider = dataProvider;
    }

	@Override
    public void handleHeaderModule(M module) {
        // Header rows run from the provider's fixed header start index to the module's end index.
        int endIndex = module.getEndIndex(); 
        engine.setHeaderData(dataProvider.getModuleDataTable(module, dataProvider.getData(FileMapperStaticValueDataProvider.HEADER_START_INDEX, endIndex)));
    }

    @Override
    public void handleTrailerTable(M module) {
        int total = dataProvider.getTotalRows();
        // The trailer occupies the last rows of the data, e.g. 100 total rows and a 3-row trailer
        // give startIndex 97 and end 100.
        int startIndex = total - module .getNumberOfRows();
        engine.setTrailerData(dataProvider.getModuleDataTable(module, dataProvider.getData(startIndex, total)));
    }

    @Override
    public void setRecordRows(M module, int startIndex, int endIndex) {
        engine.setRecordData(dataProvider.getModuleDataTable(module, dataProvider.getData(startIndex, endIndex)));
    }
    
    @Override
    public RecordObject getStaticValue(FileMapperImportTemplatePropertyTO<?> property) {

        if (!FileMapperExpressionEngine.isExpression(property)) {
            return new FileMapperFixedStaticValueHandler<M, D>().getStaticValue(property);
        }
    	
        try {
            return new RecordObject(engine.evaluate(property));
        } catch (JexlException e) {
            return new RecordObject();
        }
    }
}
