/*
 * Wraps a source InputStream and, on the first read, peeks at its first two bytes to choose
 * between gzip decompression and plain pass-through. Every read and close is forwarded to the
 * current State object, which receives this stream and may replace its inner stream and state. The
 * initial state inspects the data, wraps it if needed and switches to delegating. The delegating
 * state forwards calls to the inner stream, and the closed state rejects reads. Closing before any
 * read skips the inspection entirely.
 */
package za.co.sb.platform.common.utils.gzip;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipDecompressingInputStream extends InputStream {
    /**
     * Replaced during initialization by buffered and then gzip wrappers, so close always reaches
     * the outermost wrapper and, through it, the source.
     */
    private InputStream is = null;
    private State state = State.INITIAL;

    /**
     * Creates new {@link GzipDecompressingInputStream} decorating further processing of {@link InputStream}
     *
     * @param is source {@link InputStream} can't be null
     * @throws java.lang.NullPointerException if the passed {@link InputStream} is null
     */
    public GzipDecompressingInputStream(InputStream is) {
        if (is == null) throw new NullPointerException("Passed Input Stream is null");

        this.is = is;
    }

    @Override
    public int read() throws IOException {
        return state.read(this);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return state.read(this, b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return state.read(this, b, off, len);
    }

    @Override
    public void close() throws IOException {
        state.close(this);
    }

    /**
     * The three states hold no fields and keep all data on the stream passed in, so one shared
     * instance of each serves every wrapper.
     */
    interface State {
        State INITIAL = new InitialState();
        State DELEGATING = new DelegatingState();
        State CLOSED = new ClosedState();

        int read(GzipDecompressingInputStream stream) throws IOException;

        int read(GzipDecompressingInputStream stream, byte[] buffer) throws IOException;

        int read(GzipDecompressingInputStream stream, byte[] buffer, int offset, int length) throws IOException;

        void close(GzipDecompressingInputStream stream) throws IOException;
    }

    static class InitialState implements State {
        @Override
        public int read(GzipDecompressingInputStream stream) throws IOException {
            initialize(stream);
            // initialize has already set the state to DELEGATING, so this call dispatches to
            // DelegatingState rather than back here.
            return stream.read();
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer) throws IOException {
            initialize(stream);
            return stream.read(buffer);
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer, int offset, int length) throws IOException {
            initialize(stream);
            return stream.read(buffer, offset, length);
        }

        private void initialize(GzipDecompressingInputStream stream) throws IOException {
            // Peeking needs mark/reset, and BufferedInputStream supports both for sources that
            // lack them.
            if (!stream.is.markSupported()) stream.is = new BufferedInputStream(stream.is);

            // A read limit of 2 covers exactly the two bytes peeked below.
            stream.is.mark(2);
            // On empty input both reads return -1, and those values are passed to
            // GzipUtils.isGzipMarker unchanged.
            boolean compressed = GzipUtils.isGzipMarker(stream.is.read(), stream.is.read());
            // Rewinds so that the GZIPInputStream, or the caller in pass-through mode, still sees
            // the two peeked bytes.
            stream.is.reset();

            if (compressed) stream.is = new GZIPInputStream(stream.is);

            // Set last, so if an exception is thrown above, the state stays INITIAL and the next
            // read runs initialization again.
            stream.state = DELEGATING;
        }

        @Override
        public void close(GzipDecompressingInputStream stream) throws IOException {
            // The state changes before the inner close, so reads fail even if that close throws.
            stream.state = CLOSED;
            stream.is.close();
        }
    }

    static class DelegatingState implements State {
        @Override
        public int read(GzipDecompressingInputStream stream) throws IOException {
            return stream.is.read();
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer) throws IOException {
            return stream.is.read(buffer);
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer, int offset, int length) throws IOException {
            return stream.is.read(buffer, offset, length);
        }

        @Override
        public void close(GzipDecompressingInputStream stream) throws IOException {
            stream.state = CLOSED;
            stream.is.close();
        }
    }

    static class ClosedState implements State {
        @Override
        public int read(GzipDecompressingInputStream stream) throws IOException {
            throw new IOException("The stream is already closed");
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer) throws IOException {
            throw new IOException("The stream is already closed");
        }

        @Override
        public int read(GzipDecompressingInputStream stream, byte[] buffer, int offset, int length) throws IOException {
            throw new IOException("The stream is already closed");
        }

        /**
         * Makes repeated close calls harmless.
         */
        @Override
        public void close(GzipDecompressingInputStream stream) throws IOException {
            //do nothing
        }
    }
}
