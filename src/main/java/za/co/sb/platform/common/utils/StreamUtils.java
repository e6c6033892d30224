/*
 * Helpers that copy bytes from one input stream to one or many outputs through a fixed buffer, and
 * return the byte count as an int. The three variants differ only in closing: copy closes nothing,
 * transfer closes the input, and move closes the input and the outputs. Closing is done in finally
 * blocks, so it happens even when reading or writing throws. Each public entry checks the buffer
 * size first, then the streams, before any byte moves, and close failures are logged instead of
 * thrown.
 */
package za.co.sb.platform.common.utils;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Used only to log IOExceptions swallowed while closing.
     */
    private static final Logger LOG = LogFactory.getInstance(StreamUtils.class);

    public static final int DEFAULT_BUFFER_SIZE = 16384; //16 * 1024;

    /**
     * A single argument binds to this overload rather than the varargs one; null is ignored.
     */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        closeStream(stream);
    }

    public static void close(Closeable... streams) {
        if ((streams == null) || (streams.length == 0)) {
            return;
        }
        closeStreams(streams);
    }

    /**
     * Any close error is logged and swallowed, so callers can close in finally blocks without
     * hiding an earlier exception.
     */
    private static void closeStream(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            LogUtils.logError(LOG, e, "Stream was NOT closed properly");
        }
    }

    private static void closeStreams(Closeable... streams) {
        for (Closeable stream : streams)
            closeStream(stream);
    }

    public static int copy(InputStream is, OutputStream os) throws IOException {
        checkStreams(is, os);
        return copyData(DEFAULT_BUFFER_SIZE, is, os);
    }

    public static int copy(int bufferSize, InputStream is, OutputStream os) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, os);
        return copyData(bufferSize, is, os);
    }

    /**
     * Stops once read returns -1 at end of stream; every chunk read is written in full before the
     * next read, so output order matches input.
     */
    private static int copyData(int bufferSize, InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int byteCount = 0;
        int length = 0;
        // Buffer size is at least 1 here, so read returns -1 only at end of stream, never 0 for an
        // empty request.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
            byteCount += length;
        }
        return byteCount;
    }

    private static void checkStreams(InputStream is, OutputStream os) {
        if ((is == null) || (os == null)) {
            throw new NullPointerException("Passed streams cannot be null");
        }
    }

    /**
     * A zero or negative size would give an empty or invalid buffer, so sizes below 1 are
     * rejected.
     */
    private static void checkBufferSize(int bufferSize) {
        if (bufferSize < 1) {
            throw new IllegalArgumentException("The buffer size cannot be less than 1 byte");
        }
    }

    public static int transfer(InputStream is, OutputStream os) throws IOException {
        checkStreams(is, os);
        return transferData(DEFAULT_BUFFER_SIZE, is, os);
    }

    public static int transfer(int bufferSize, InputStream is, OutputStream os) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, os);
        return transferData(bufferSize, is, os);
    }

    /**
     * The input is closed even if copying fails, while the output stays open for the caller.
     */
    private static int transferData(int bufferSize, InputStream is, OutputStream os) throws IOException {
        try {
            return copyData(bufferSize, is, os);
        } finally {
            closeStream(is);
        }
    }

    public static int move(InputStream is, OutputStream os) throws IOException {
        checkStreams(is, os);
        return moveData(DEFAULT_BUFFER_SIZE, is, os);
    }

    public static int move(int bufferSize, InputStream is, OutputStream os) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, os);
        return moveData(bufferSize, is, os);
    }

    /**
     * The output is closed explicitly before returning so a close failure surfaces as an
     * IOException; the later close in finally then has no effect, since closing again does
     * nothing, and any error there is only logged.
     */
    private static int moveData(int bufferSize, InputStream is, OutputStream os) throws IOException {
        try {
            int size = copyData(bufferSize, is, os);
            os.close();
            return size;
        } finally {
            closeStreams(is, os);
        }
    }

    /**
     * Each chunk is written to every output in array order, and the returned count is the bytes
     * read once, not multiplied by the number of outputs.
     */
    public static int copy(InputStream is, OutputStream... outStreams) throws IOException {
        checkStreams(is, outStreams);
        return copyData(DEFAULT_BUFFER_SIZE, is, outStreams);
    }

    public static int copy(int bufferSize, InputStream is, OutputStream... outStreams) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, outStreams);
        return copyData(bufferSize, is, outStreams);
    }

    private static int copyData(int bufferSize, InputStream is, OutputStream[] outStreams) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int byteCount = 0;
        int length = 0;
        while ((length = is.read(buffer)) > 0) {
            // One failing output stops the copy, so outputs earlier in the array may have received
            // more bytes than later ones.
            for (OutputStream os : outStreams) {
                os.write(buffer, 0, length);
            }
            byteCount += length;
        }
        return byteCount;
    }

    public static int transfer(InputStream is, OutputStream... outStreams) throws IOException {
        checkStreams(is, outStreams);
        return transferData(DEFAULT_BUFFER_SIZE, is, outStreams);
    }

    public static int transfer(int bufferSize, InputStream is, OutputStream... outStreams) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, outStreams);
        return transferData(bufferSize, is, outStreams);
    }

    private static int transferData(int bufferSize, InputStream is, OutputStream[] outStreams) throws IOException {
        try {
            return copyData(bufferSize, is, outStreams);
        } finally {
            closeStream(is);
        }
    }

    public static int move(InputStream is, OutputStream... outStreams) throws IOException {
        checkStreams(is, outStreams);
        return moveData(DEFAULT_BUFFER_SIZE, is, outStreams);
    }

    public static int move(int bufferSize, InputStream is, OutputStream... outStreams) throws IOException {
        checkBufferSize(bufferSize);
        checkStreams(is, outStreams);
        return moveData(bufferSize, is, outStreams);
    }

    /**
     * Unlike the single-output move, the outputs are closed only in finally, so their close errors
     * are logged rather than thrown.
     */
    private static int moveData(int bufferSize, InputStream is, OutputStream[] outStreams) throws IOException {
        try {
            return copyData(bufferSize, is, outStreams);
        } finally {
            closeStream(is);
            closeStreams(outStreams);
        }
    }

    /**
     * A null array or null element gives NullPointerException, with the index for an element, e.g.
     * "[index 1/3]" for the second of three; an empty array gives IllegalArgumentException.
     */
    private static void checkStreams(InputStream is, OutputStream[] outputStreams) {
        if ((is == null) || (outputStreams == null)) {
            throw new NullPointerException("Passed streams cannot be null");
        }
        if (outputStreams.length == 0) {
            throw new IllegalArgumentException("Should be provided at least one output stream");
        }
        for (int i = 0; i < outputStreams.length; i++) {
            if (outputStreams[i] == null) {
                throw new NullPointerException("Passed streams cannot be null [index " + i + "/"
                        + outputStreams.length + "]");
            }
        }
    }

    /**
     * Null maps to null; otherwise the stream reads directly from the given array.
     */
    public static InputStream asStream(byte[] data) {
        if(data == null) {
            return null;
        }
        return new ByteArrayInputStream(data);
    }

    /**
     * Reads the whole stream into memory and closes it; the buffer starts at the default size and
     * grows as needed, and a null stream raises NullPointerException.
     */
    public static byte[] readData(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        transfer(is, os);
        return os.toByteArray();
    }
}
