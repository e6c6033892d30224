/*
 * Drives ConverterProxy.convertInputStream2Canvas through a stub data source and checks both the
 * canvas it returns and how it reacts to the stub's exception code.
 */
package za.co.sb.platform.common.utils.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;
import za.co.sb.platform.common.utils.converter.exception.ConverterInvalidFormatException;
import za.co.sb.platform.common.utils.io.IOUtils;

class ConverterProxyTest {

    /** Answers the request's bytes as one cell, or exception code 1 for an empty file. */
    static class EchoProxy extends ConverterProxy {
        @Override
        protected ConvertBinary2CanvasResultTO getFromDataSource(ConvertBinary2CanvasRequestTO requestTO) {
            ConvertBinary2CanvasResultTO result = new ConvertBinary2CanvasResultTO();
            try {
                // The input arrives gzip-compressed, so the stub unzips it to get back the
                // original text.
                String text = new String(IOUtils.unGzip(requestTO.getInput()), "UTF-8");
                result.setExceptionCode(text.isEmpty() ? 1 : 0);
                result.setCanvas(Collections.singletonList(Arrays.<Object>asList(requestTO.getFormat(), text)));
            } catch (Exception e) {
                // Wrapped in an unchecked exception because this override declares no checked
                // exceptions.
                throw new IllegalStateException(e);
            }
            return result;
        }
    }

    @Test
    void convertsThroughTheDataSource() throws Exception {
        ConverterProxy proxy = new EchoProxy();
        List<List<Object>> canvas = proxy.convertInputStream2Canvas(new ByteArrayInputStream("abc".getBytes("UTF-8")), "XLS");
        assertEquals(Collections.singletonList(Arrays.asList("XLS", "abc")), canvas);
        // For the PDF format with a single zero byte as input, the test expects a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> proxy.convertInputStream2Canvas(new ByteArrayInputStream(new byte[1]), "PDF"));
        // An empty stream makes the stub set exception code 1, which the proxy turns into
        // ConverterInvalidFormatException.
        assertThrows(ConverterInvalidFormatException.class,
                () -> proxy.convertInputStream2Canvas(new ByteArrayInputStream(new byte[0]), "XLS"));
    }
}
