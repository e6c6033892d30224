/*
 * Detects gzip data by its two-byte magic number and either passes it through unchanged or
 * converts it, for both streams and byte arrays. The stream methods peek at the first two bytes
 * with mark/reset, so the whole input, including those bytes, still reaches the output. The copy
 * methods leave both streams open, the transfer methods close only the input, and the move methods
 * close both. The byte-array methods return null, empty or already-matching arrays as the same
 * instance. The stream overloads of compress and decompress return wrapping stream objects instead
 * of copying.
 */
package za.co.sb.platform.common.utils.gzip;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import za.co.sb.platform.common.utils.StreamUtils;

public class GzipUtils {
    public static final int GZIP_HEADER_SIZE = 10;
    /**
     * Ten header bytes plus at least one more. This is the read limit for mark, and isCompressed
     * rejects shorter arrays.
     */
    public static final int MINIMAL_GZIP_DATA_SIZE = GZIP_HEADER_SIZE + 1;

    public static boolean copyCompressed(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) throw new NullPointerException("Streams cannot be null");

        // Peeking needs mark/reset. The buffered wrapper is local, so the caller's stream is only
        // read through it.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        is.mark(MINIMAL_GZIP_DATA_SIZE);
        // An empty stream gives -1 twice, which isGzipMarker turns into 0xffff. That is not the
        // magic number, so an empty input is treated as plain and an empty gzip member is written.
        boolean compressed = isGzipMarker(is.read(), is.read());
        is.reset();

        if (compressed) {
            StreamUtils.copy(is, os);
        } else {
            GZIPOutputStream gzos = new GZIPOutputStream(os);
            StreamUtils.copy(is, gzos);
            // finish writes the gzip trailer without closing os, so the caller can keep writing to
            // it.
            gzos.finish();
        }

        return compressed;
    }

    public static boolean transferCompressed(InputStream is, OutputStream os) throws IOException {
        try {
            return copyCompressed(is, os);
        } finally {
            StreamUtils.close(is);
        }
    }

    public static boolean moveCompressed(InputStream is, OutputStream os) throws IOException {
        try {
            return copyCompressed(is, os);
        } finally {
            StreamUtils.close(is, os);
        }
    }

    public static boolean copyDecompressed(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) throw new NullPointerException("Streams cannot be null");

        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        is.mark(MINIMAL_GZIP_DATA_SIZE);
        boolean compressed = isGzipMarker(is.read(), is.read());
        is.reset();

        if (compressed) {
            // After reset the stream is back at its first byte, so GZIPInputStream sees the full
            // header.
            GZIPInputStream gzis = new GZIPInputStream(is);
            StreamUtils.copy(gzis, os);
        } else {
            StreamUtils.copy(is, os);
        }

        return compressed;
    }

    public static boolean transferDecompressed(InputStream is, OutputStream os) throws IOException {
        try {
            return copyDecompressed(is, os);
        } finally {
            StreamUtils.close(is);
        }
    }

    public static boolean moveDecompressed(InputStream is, OutputStream os) throws IOException {
        try {
            return copyDecompressed(is, os);
        } finally {
            StreamUtils.close(is, os);
        }
    }

    public static byte[] compress(byte[] data) {
        if (data == null || data.length == 0) return data;

        // Gzip input comes back as the same array instance and is not compressed a second time.
        if (isCompressed(data)) return data;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            StreamUtils.move(bais, new GZIPOutputStream(baos));
        } catch (IOException e) {
            // Failures are rethrown unchecked, so the byte-array API declares no IOException.
            throw new RuntimeException("Error during compressing data", e);
        }

        return baos.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        if (data == null || data.length == 0) return data;

        // Input that is not gzip is returned unchanged, so this method is lenient about its input.
        if (!isCompressed(data)) return data;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            StreamUtils.move(new GZIPInputStream(bais), baos);
        } catch (IOException e) {
            throw new RuntimeException("Error during decompressing data", e);
        }

        return baos.toByteArray();
    }

    public static InputStream compress(InputStream is) {
        return new GzipCompressingInputStream(is);
    }

    public static InputStream decompress(InputStream is) {
        return new GzipDecompressingInputStream(is);
    }

    public static OutputStream compress(OutputStream os) {
        return new GzipCompressingOutputStream(os);
    }

    /**
     * Reads the whole stream into memory, decompressing it only if it starts with the gzip magic,
     * and closes the input.
     */
    public byte [] readDecompressed(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(StreamUtils.DEFAULT_BUFFER_SIZE);
        transferDecompressed(is, os);
        return os.toByteArray();
    }

    public byte [] readCompressed(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(StreamUtils.DEFAULT_BUFFER_SIZE);
        transferCompressed(is, os);
        return os.toByteArray();
    }
    
    /**
     * Checks whether data passed is in GZIP format
     * @param data data to check
     * @return true if data is in GZIP format, false otherwise
     */
    public static boolean isCompressed(byte[] data) {
        // The length check also ensures that data[1] exists.
        if (data != null && data.length >= MINIMAL_GZIP_DATA_SIZE) {
            return isGzipMarker(data[0], data[1]);
        }
        return false;
    }

    static boolean isGzipMarker(int firstByte, int secondByte) {
        // The masks undo sign extension of byte values. For example, bytes 0x1f and 0x8b (-117 as
        // a byte) give 0x1f | 0x8b00 = 0x8b1f, which equals GZIPInputStream.GZIP_MAGIC.
        int head = (firstByte & 0xff) | ((secondByte << 8) & 0xff00);
        return GZIPInputStream.GZIP_MAGIC == head;
    }
}
