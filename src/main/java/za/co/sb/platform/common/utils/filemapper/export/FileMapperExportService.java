/*
 * Drives one export writer: data is handed to the writer, and the writer then writes to a stream.
 * preview gives the writer a function's preview data, writes it to memory and returns the bytes as
 * UTF-8 text. export gives the writer the supplied data and gzips its output into a result object.
 * Both calls replace the data on the shared writer before writing, so calls on one instance affect
 * each other.
 */
package za.co.sb.platform.common.utils.filemapper.export;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.NullArgumentException;

import za.co.sb.core.filemapper.to.FileMapperExportFunctionTO;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportData;
import za.co.sb.platform.common.utils.filemapper.export.record.FileMapperExportPreviewData;
import za.co.sb.platform.common.utils.filemapper.writer.FileMapperExportWriter;

public class FileMapperExportService {
	
    private static final String FUNCTION_IS_NULL_ERR = "The function parameter is null.";
    private static final String WRITER_IS_NULL_ERR = "Writer is null.";
	
	private FileMapperExportWriter<?> writer;
	
	public FileMapperExportService(FileMapperExportWriter<?> writer) {
        if (writer == null) {
            throw new NullArgumentException(WRITER_IS_NULL_ERR);
        }
	    this.writer = writer;
	}

	public void setData(FileMapperExportData data) {
		writer.setData(data);
	}

	public void write(OutputStream output) {
		writer.process(output);
	}
	
	public String preview(FileMapperExportFunctionTO function) {
	    if (function == null) {
	        throw new NullPointerException(FUNCTION_IS_NULL_ERR);
	    }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Replaces the writer's data with preview data before anything is written.
        setData(new FileMapperExportPreviewData(function));
        try {
            write(baos);
            baos.close();
        } catch (IOException e) {
            // ByteArrayOutputStream does not itself raise IOException, so this path comes from the
            // writer.
            throw new IllegalStateException(e);
        }
        try {
            return baos.toString("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new RuntimeException("Unsupported encoding of output for filemapper export - UTF-8", exception);
        }
	}
	
	public FileMapperExportResultTO export(FileMapperExportData data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		setData(data);
		try {
	        GZIPOutputStream gzout = new GZIPOutputStream(baos);
			write(gzout);
			gzout.flush();
			// Closing writes the GZIP trailer, and the bytes are read only after that; reading
			// earlier would give incomplete compressed data.
			gzout.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new FileMapperExportResultTO(baos.toByteArray());
	}

    public FileMapperExportResultTO export() {
        // Re-exports the data the writer currently reports through getData.
        return export(writer.getData());
    }
	
}
