/*
 * Reads a whole input stream into bytes and sends them, with the format name, to a data source
 * supplied by a subclass, which returns a canvas as rows of objects. Supported formats are checked
 * before reading.
 */
package za.co.sb.platform.common.utils.converter;

import java.io.InputStream;
import java.util.List;

import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;
import za.co.sb.platform.common.utils.converter.exception.ConverterInvalidFormatException;
import za.co.sb.platform.common.utils.io.IOUtils;

public abstract class ConverterProxy{
	
    public List<List<Object>> convertInputStream2Canvas(InputStream stream, String format) throws Exception{
        // An unsupported format is rejected before the stream is read, so the stream is left
        // unread.
        if (!ConvertBinary2CanvasRequestTO.isFormatSupported(format)){
            throw new RuntimeException(format + " format is not supported by converter");
        }
        byte[] inputByte = IOUtils.toByteArray(stream);
        ConvertBinary2CanvasResultTO resultTO = getFromDataSource(new ConvertBinary2CanvasRequestTO(inputByte,format));
        // Only exception code 1 is mapped to an exception; any other code returns the canvas.
        switch (resultTO.getExceptionCode()){
        case 1:
			throw new ConverterInvalidFormatException();
        }
        return resultTO.getCanvas();
    }
    
    protected abstract ConvertBinary2CanvasResultTO getFromDataSource(ConvertBinary2CanvasRequestTO requestTO);
}
