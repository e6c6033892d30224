/*
 * Static helpers for whole-array gzip and un-gzip, draining a stream, dumping bytes to a temp
 * file, closing quietly, and reading a file or stream fully. Copies go through a 64 KiB buffer.
 * Both toByteArray overloads return gzip-compressed bytes, not the raw content, because the File
 * overload delegates to the stream overload. Close failures are logged as warnings rather than
 * thrown.
 */
package za.co.sb.platform.common.utils.io;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Common class for utility io methods
 */

public class IOUtils {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final Logger LOG = LogFactory.getInstance(IOUtils.class);

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private IOUtils() {

    }

    /**
     * UnGzip a byte array.
     *
     * @param data gzip-compressed bytes
     * @return decompressed bytes
     */
    public static byte[] unGzip(byte[] data) throws IOException {

        // The GZIPInputStream constructor reads the header at once, so non-gzip data fails here
        // with an IOException. A null array fails with a NullPointerException.
        InputStream inptStream = new GZIPInputStream(new ByteArrayInputStream(data));
        // The initial capacity is only the compressed length, and the buffer grows as the output
        // expands.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        byte[] buff = new byte[IOUtils.BUFFER_SIZE];
        try {
            for (int i = inptStream.read(buff); i != -1; i = inptStream.read(buff)) {
                baos.write(buff, 0, i);
            }
        } finally {
            inptStream.close();
        }
        baos.close();
        return baos.toByteArray();
    }

    public static byte[] gzip(byte[] data) throws IOException {

        ByteArrayInputStream byteArrayInptStream = new ByteArrayInputStream(data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        GZIPOutputStream gzipOutptStream = new GZIPOutputStream(baos);

        byte[] buff = new byte[IOUtils.BUFFER_SIZE];
        for (int i = byteArrayInptStream.read(buff); i != -1; i = byteArrayInptStream.read(buff)) {
            gzipOutptStream.write(buff, 0, i);
        }

        // Closing finishes the deflater and writes the trailer. It must happen before toByteArray,
        // or the result would be truncated.
        gzipOutptStream.close();
        byteArrayInptStream.close();
        return baos.toByteArray();
    }

    public static void finishInputStream(InputStream inptStream) throws IOException {
        byte[] buff = new byte[BUFFER_SIZE];
        LOG.debug("Start reading buffer");
        // Discards everything up to end of stream, logging one debug line per buffer. The stream
        // is left open.
        while (inptStream.read(buff) != -1) {
            LOG.debug("Reading buffer");
        }
        LOG.debug("end reading buffer");
    }

    public static String dumpToFile(byte[] data, String prefix) throws IOException {
        FileOutputStream fos = null;
        try {
            // The file is not deleted here, so the caller owns the returned path. The prefix must
            // be at least three characters.
            File tempFile = File.createTempFile(prefix, ".tmp");
            fos = new FileOutputStream(tempFile);
            fos.write(data);
            return tempFile.getAbsolutePath();
        } finally {
            IOUtils.close(fos);
        }
    }

    public static void close(Closeable closable) {
        if (closable == null) {
            return;
        }
        try {
            closable.close();
        } catch (IOException e) {
            LOG.warn("IOException in IOUtils.close():Close failed", e);
        }
    }

    public static byte[] toByteArray(File file) {
        FileInputStream input = null;
        try {
            // The checked exception from opening the file is wrapped as unchecked, to match the
            // stream overload.
            input = new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return toByteArray(input);
    }

    /**
     * Reads the stream fully and returns its content gzip-compressed; the stream is closed afterwards.
     */
    public static byte[] toByteArray(InputStream input) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] buf = new byte[BUFFER_SIZE];
        GZIPOutputStream gzos = null;
        try {
            gzos = new GZIPOutputStream(baos);
            int len = input.read(buf);
            while (len != -1) {
                gzos.write(buf, 0, len);
                len = input.read(buf);
            }
            gzos.flush();
            // Closing writes the trailer. The later close in finally then has no effect, but on
            // failure it releases the deflater.
            gzos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The input is closed even if reading fails, so the caller gives up ownership of it.
            close(input);
            close(gzos);
        }
        return baos.toByteArray();
    }
}
