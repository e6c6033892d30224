package za.co.sb.platform.common.utils.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import za.co.sb.platform.common.utils.StreamUtils;

/**
 * Implementation of asynchronous {@link OutputStream} decorator.
 *
 */
public abstract class AsyncOutputStream extends OutputStream {

    /**
     * isAsync values. READY lets a writer take over the pipe; CHANGING is held while a writer
     * drains it to the target. STARTED means the worker owns the pipe, and CANCELLED makes a
     * waiting worker exit.
     */
    private static final Byte CANCELLED = -1;
    private static final Byte READY = 0;
    private static final Byte CHANGING = 1;
    private static final Byte STARTED = 2;

    /**
     * compareAndSet compares references. The Byte constants work because autoboxed byte values are
     * cached, so only these constants may be stored here.
     */
    private AtomicReference<Byte> isAsync = new AtomicReference<Byte>(READY);
    private int acceptableBufferSize;
    private int writtenSize;
    private PipedOutputStream pipedOutputStream;
    private InnerPipedInputStream pipedInputStream;
    private OutputStream targetStream;
    private State state = State.WRITE_TO_BUFFER;
    private final byte[] ONE_BYTE_BUFFER = new byte[1];

    /**
     * Constructor
     *
     * @param targetStream       {@link OutputStream} to write data to in case the buffer exceeds acceptableBufferSize parameter
     * @param acceptableBufferSize maximum size of the buffer. After this the data is flushed to targetStream
     */
    public AsyncOutputStream(OutputStream targetStream, int acceptableBufferSize) {
        if (targetStream == null) throw new IllegalArgumentException("Target OutputStream cannot be null");
        if (acceptableBufferSize < 0)
            throw new IllegalArgumentException("Buffer size must be greater or equal to zero, and cannot be [" +
                    acceptableBufferSize + "]");

        try {
            this.targetStream = targetStream;
            this.acceptableBufferSize = acceptableBufferSize;
            // PipedInputStream rejects a size of 0, so a zero acceptableBufferSize still gets a
            // one-byte pipe.
            pipedInputStream = new InnerPipedInputStream(Math.max(acceptableBufferSize, 1));
            pipedOutputStream = new PipedOutputStream(pipedInputStream);
            // This runs from the superclass constructor, so a subclass's own fields are not yet
            // initialised when startWorkerThread is called.
            startWorkerThread(new AsyncDelegatingTask());
        } catch (IOException e) {
            throw new IllegalStateException("Error occurred during creating AsyncOutputStream", e);
        }
    }

    /**
     * Starts the given task asynchronously
     * @param task: Task to be run asynchronously
     */
    protected abstract void startWorkerThread(Runnable task);

    /**
     * Method to write to output stream
     *
     * @param bite byte to be written to OutputStream
     */
    @Override
    public void write(int bite) throws IOException {
        state.write(this, bite);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (buffer == null) throw new NullPointerException("Provided buffer is null");
        state.write(this, buffer);
    }

    @Override
    public void write(byte[] buffer, int off, int len) throws IOException {
        if (buffer == null) throw new NullPointerException("Provided buffer is null");
        state.write(this, buffer, off, len);
    }

    @Override
    public void flush() throws IOException {
        state.flush(this);
    }

    @Override
    public void close() throws IOException {
        state.close(this);
    }

    class InnerPipedInputStream extends PipedInputStream {

        /**
         * Creates new {@link InnerPipedInputStream}
         *
         * @param bufferSize size of the buffer
         */
        InnerPipedInputStream(int bufferSize) {
            super(bufferSize);
        }

        /**
         * Returns all the data currently available in piped buffer
         *
         * @return byte array with all the data
         * @throws java.io.IOException in case Buffer data can't be read
         */
        public synchronized byte[] takeAvailableData() throws IOException {
            // Synchronized on the pipe so no receive or read runs while the buffer is taken.
            // Setting in to -1 is how PipedInputStream marks itself empty.
            byte[] resultBuffer = new byte[available()];
            int posInResultBuffer = 0;
            int length;
            while (posInResultBuffer < resultBuffer.length) {
                if (in <= out) {
                    length = buffer.length - out;
                    out = 0;

                } else {
                    length = in - out;
                }
                System.arraycopy(buffer, out, resultBuffer, posInResultBuffer, length);
                posInResultBuffer += length;
            }

            //Mark this buffer as empty
            in = -1;
            out = 0;
            return resultBuffer;

        }
    }


    /**
     * Class provides an async decorator for target {@link OutputStream}
     *
     */
    class AsyncDelegatingTask implements Runnable {
        private AsyncOutputStream writer = AsyncOutputStream.this;

        @Override
        public void run() {
            // Busy-waits while a writer holds CHANGING. It gives up only when close has cancelled
            // before the worker began.
            while (!writer.isAsync.compareAndSet(READY, STARTED)) {
                if (writer.isAsync.get() == CANCELLED) {
                    return;
                }
            }

            try {
                StreamUtils.move(writer.pipedInputStream, writer.targetStream);
            } catch (IOException e) {
                throw new IllegalStateException("Error occurred during copying the Async Stream", e);
            }
        }
    }

    interface State {
        WriteToBufferState WRITE_TO_BUFFER = new WriteToBufferState();
        AsyncState ASYNC = new AsyncState();
        ClosedState CLOSED = new ClosedState();

        void write(AsyncOutputStream stream, int bite) throws IOException;

        void write(AsyncOutputStream stream, byte[] buffer) throws IOException;

        void write(AsyncOutputStream stream, byte[] buffer, int off, int len) throws IOException;

        void flush(AsyncOutputStream stream) throws IOException;

        void close(AsyncOutputStream stream) throws IOException;
    }

    /**
     * Keeps writes in the pipe while their total stays within acceptableBufferSize, and drains to
     * the target synchronously once it would be exceeded.
     */
    static class WriteToBufferState implements State {

        @Override
        public void write(AsyncOutputStream stream, int bite) throws IOException {
            // ONE_BYTE_BUFFER is shared per stream, so single-byte writes must not run
            // concurrently on one instance.
            stream.ONE_BYTE_BUFFER[0] = (byte) bite;
            write(stream, stream.ONE_BYTE_BUFFER, 0, 1);
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer) throws IOException {
            write(stream, buffer, 0, buffer.length);
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer, int off, int len) throws IOException {
            // Check if already async
            if (stream.isAsync.get() == STARTED) {
                stream.state = ASYNC;
                stream.state.write(stream, buffer, off, len);
                return;
            }

            // Check if this buffer exceeds acceptable size
            // If not -- writes to piped output stream
            int futureStreamSize = stream.writtenSize + len;
            // With acceptableBufferSize 8 and writtenSize 5, a 3-byte write fits (8 ≤ 8) and a
            // 4-byte write (9) goes to the drain path.
            if (futureStreamSize <= stream.acceptableBufferSize) {
                stream.pipedOutputStream.write(buffer, off, len);

                // Update written size
                stream.writtenSize = futureStreamSize;
                return;
            }

            try {
                // The CAS fails when the worker has already set STARTED (or close set CANCELLED),
                // so the pipe's buffer must not be taken.
                boolean threadStarted = !stream.isAsync.compareAndSet(READY, CHANGING);
                if (threadStarted) { // If a thread was already started, don't touch the pointer and use stream normally
                    stream.state = ASYNC;
                    stream.state.write(stream, buffer, off, len);
                } else {
                    // flush the buffered data to the target stream
                    stream.targetStream.write(stream.pipedInputStream.takeAvailableData());

                    // Now write to output stream, straight to the target when the pipe cannot hold it
                    if (len > stream.acceptableBufferSize) {
                        // The pipe holds at most acceptableBufferSize bytes and nothing reads it
                        // while CHANGING is held, so a larger chunk goes straight to the target.
                        stream.targetStream.write(buffer, off, len);
                        // The pipe was just emptied, so nothing is counted as buffered.
                        stream.writtenSize = 0;
                    } else {
                        stream.pipedOutputStream.write(buffer, off, len);

                        // Update written size
                        stream.writtenSize = len;
                    }
                }
            } finally {
                // Conditional so that only a CHANGING set above is released back to READY.
                stream.isAsync.compareAndSet(CHANGING, READY);
            }
        }

        @Override
        public void flush(AsyncOutputStream stream) throws IOException {
            stream.pipedOutputStream.flush();
        }

        @Override
        public void close(AsyncOutputStream stream) throws IOException {
            // Switched first so that any later write or flush throws.
            stream.state = CLOSED;

            // no more data to write = close pipe output stream
            StreamUtils.close(stream.pipedOutputStream);

            // if didn't start async mode -- simply write sync when no more data to write and close
            boolean threadNotStarted = stream.isAsync.compareAndSet(READY, CANCELLED);
            // On success the worker will exit on CANCELLED, so this thread writes out the
            // leftovers and closes the target. Otherwise the worker reads until the closed pipe
            // ends.
            if (threadNotStarted) {
                stream.targetStream.write(stream.pipedInputStream.takeAvailableData());
                StreamUtils.close(stream.pipedInputStream, stream.targetStream);
            }
        }
    }

    static class AsyncState implements State {

        @Override
        public void write(AsyncOutputStream stream, int bite) throws IOException {
            stream.pipedOutputStream.write(bite);
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer) throws IOException {
            stream.pipedOutputStream.write(buffer);
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer, int off, int len) throws IOException {
            stream.pipedOutputStream.write(buffer, off, len);
        }

        @Override
        public void flush(AsyncOutputStream stream) throws IOException {
            stream.pipedOutputStream.flush();
        }

        @Override
        public void close(AsyncOutputStream stream) throws IOException {
            // Closing the pipe ends the worker's copy; the target is not closed here.
            stream.state = CLOSED;
            stream.pipedOutputStream.close();
        }
    }

    static class ClosedState implements State {

        @Override
        public void write(AsyncOutputStream stream, int bite) throws IOException {
            throw new IOException("Stream is already closed");
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer) throws IOException {
            throw new IOException("Stream is already closed");
        }

        @Override
        public void write(AsyncOutputStream stream, byte[] buffer, int off, int len) throws IOException {
            throw new IOException("Stream is already closed");
        }

        @Override
        public void flush(AsyncOutputStream stream) throws IOException {
            throw new IOException("Stream is already closed");
        }

        /**
         * Repeated close calls are allowed and do nothing.
         */
        @Override
        public void close(AsyncOutputStream stream) throws IOException {
            // already closed, nothing to do
        }
    }
}
