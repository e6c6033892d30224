package za.co.sb.platform.common.utils.gzip;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Wraps access to some data source (i.e. an {@link InputStream}). Provides 
 * a compressed {@link InputStream} view of the data source. Preserves data 
 * source compression scheme, in other words if data source is already gzip
 * compressed would read it "as is" or in other words if data source is not 
 * compressed - would compress it. This is done by recognizing gzip markers 
 * with {@link GzipUtils} by reading first 2 bytes
 * of data-source {@link InputStream}.
 * 
 * This class operates in 6 states:
 * <ul><b>INITIAL</b>. This state is used at construction time. 
 * When first read method is called due to previously mentioned compression scheme 
 * will change to DELEGATING state if a gzip marker is detected. Otherwise 
 * state will change to COMPRESSING state.</ul>
 * <ul><b>COMPRESSING</b>. During this state the {@link #is} is 
 * read into the {@link #byteStream} using compressing {@link #gzipOS}. When 
 * done (no more data in {@link #is}) the <code>state</code> 
 * changes to COMPRESSED. After compression data will be streamed 
 * from {@link #byteStream}</ul> 
 * <ul><b>FINISHED</b>. In this state {@link InputStream#read()} will
 * always return <code>-1</code></ul>
 * <ul><b>CLOSED</b>. In this state {@link InputStream#read()} will
 * always throw <code>IOException</code> ("The stream is already closed")</ul>
 * <ul><b>DELEGATING</b>. This state is used when underlying stream 
 * is gzip compressed. In this state all method calls (read, close) are delegated
 * to underlying stream ({@link #is}).</ul>
 * <ul><b>COMPRESSED</b>. This state allowing reading the
 * data written in the COMPRESSING state. When all data has been read the 
 * <code>state</code> changes to FINISHED.</ul>
 *
 */
public class GzipCompressingInputStream extends InputStream {

    // state pattern to allow changes the state depending of some conditions 
    interface State {
        /**
         * These instances are shared by all streams and keep no data; all per-stream data lives in
         * the outer object's fields.
         */
        State INITIAL = new InitialState();
        State COMPRESSING = new CompressingState();
        State COMPRESSED = new CompressedState();
        State FINISHED = new FinishedState();
        State CLOSED = new ClosedState();
        State DELEGATING = new DelegatingState();

        int read(GzipCompressingInputStream gziper) throws IOException;

        int read(GzipCompressingInputStream gziper, byte[] b) throws IOException;

        int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException;

        void close(GzipCompressingInputStream gziper) throws IOException;
    }

    // state fields
    private State state;
    /**
     * Replaced by a BufferedInputStream on first read when the source cannot mark.
     */
    private InputStream is;
    /**
     * gzipOS and byteStream are created only on the compressing route and stay null when
     * delegating.
     */
    private GZIPOutputStream gzipOS;
    private ByteArrayOutputStream byteStream;

    public GzipCompressingInputStream(InputStream is) {
        if (is == null) {
            throw new NullPointerException("Passed stream is null");
        }
        // Detection waits until the first read or close, so constructing the stream reads nothing
        // from the source.
        this.state = State.INITIAL;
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
     * INITIAL state for handling markers and choose a route (delegating or compressing).
     */
    static class InitialState implements State {

		public int read(GzipCompressingInputStream gziper) throws IOException {
			// initialize always leaves INITIAL, so this re-dispatch reaches the chosen state and
			// cannot loop.
			gziper.initialize();
			return gziper.read();
		}
		
		public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
			gziper.initialize();
			return gziper.read(b);
		}

		public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
			gziper.initialize();
			return gziper.read(b, off, len);
		}

		public void close(GzipCompressingInputStream gziper) throws IOException {
        	// Closing before any read has nothing to release except the source.
        	gziper.state = CLOSED;
            gziper.is.close();
		}

    }

    /**
     *  COMPRESSING state for handling the read request in compressible stream.
     */
    static class CompressingState implements State {
        public int read(GzipCompressingInputStream gziper) throws IOException {
            byte[] b = new byte[1];
            int read = readCompressedInputStream(gziper, b, 0, 1);
            if (read > 0) {
                // The mask gives 0..255, so a 0xFF byte is not mistaken for the -1 end-of-stream
                // value.
                return b[0] & 0xFF;
            } else {
                return -1;
            }
        }

        public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
            if (b == null || b.length == 0) return 0;
            return readCompressedInputStream(gziper, b, 0, b.length);
        }

        public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
            if (b == null || b.length == 0) return 0;
            // Reads past the end of b are refused before any input is consumed.
            if (off > b.length - len) throw new IndexOutOfBoundsException();
            return readCompressedInputStream(gziper, b, off, len);
        }

        /*
         * Reads the stream, compress it and store the compressed bytes into the byteStream.
         */
        private int readCompressedInputStream(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {

            // compress from is to this's gzipOS
            while (gziper.state == this && gziper.byteStream.size() < len) {
                // The caller's buffer is used as scratch for raw input and overwritten with
                // compressed bytes below. The loop runs until at least len compressed bytes are
                // held or the source ends, because compressionDone changes the state.
                int l = gziper.is.read(b, off, len);
                if (l > 0) {
                    gziper.gzipOS.write(b, off, l);
                } else {
                    compressionDone(gziper);
                }
            }
            
            // Bytes beyond len are put back for the next call. For example, with len 8 and 20
            // compressed bytes, 8 are returned and 12 kept.
            byte[] compressed = gziper.byteStream.toByteArray();
            gziper.byteStream.reset();
            
            int length;
            if (compressed.length >= len) {
                gziper.byteStream.write(compressed, len, compressed.length - len);
                System.arraycopy(compressed, 0, b, off, len);
                length = len;
            } else {
            	// Fewer than len bytes means the source ended and everything held was handed out,
            	// so nothing remains.
            	gziper.state = State.FINISHED;
                System.arraycopy(compressed, 0, b, off, compressed.length);
                length = compressed.length;
            }

            return length;
        }
       
        public void close(GzipCompressingInputStream gziper) throws IOException {
            gziper.state = State.FINISHED;
            // With the state set to FINISHED, this close runs FinishedState.close, which releases
            // all three streams.
            gziper.close();
		}
        
        /*
         * Changes the state to the COMPRESSED and finishing the compression.
         */
        private void compressionDone(GzipCompressingInputStream gziper) throws IOException {
            // change state to compressed
            gziper.state = State.COMPRESSED;
            // finish writes the gzip trailer into byteStream without closing it, so the trailer
            // can still be read out.
            gziper.gzipOS.finish();
        }
    }

    /**
     * COMPRESSED state handling for the read request in case of completed compression.
     */
    static class CompressedState implements State {
        public int read(GzipCompressingInputStream gziper) throws IOException {
        	byte[] b = new byte[1];
        	int read = readBuffer(gziper, b, 0, 1);
        	if(read > 0){
        		return b[0] & 0xFF;
        	}else{
        		return -1;
        	}
        }

        public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
        	if(b == null || b.length == 0) return 0;
        	return readBuffer(gziper, b, 0, b.length);
		}

		public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len)throws IOException {
			if(b == null || b.length == 0) return 0;
        	if (off > b.length - len) throw new IndexOutOfBoundsException();
			return readBuffer(gziper, b, off, len);
		}

		/*
		 * Reads the byteStream data after compression is completed.
		 */
		private int readBuffer(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
			int length;
			
			// An empty buffer means all compressed data has been returned.
			if(gziper.byteStream.size() == 0){
				gziper.state = State.FINISHED;
				return -1;
			}
			
			byte[] buffer = gziper.byteStream.toByteArray();
			gziper.byteStream.reset();
			// The test is strictly greater: an exact fit takes the else branch and finishes. For
			// example, 10 held bytes with len 10 returns 10 and moves to FINISHED.
			if (buffer.length > len) {
				gziper.byteStream.write(buffer, len, buffer.length - len);
				System.arraycopy(buffer, 0, b, off, len);
				length = len;
			} else {
				gziper.state = State.FINISHED;
				System.arraycopy(buffer, 0, b, off, buffer.length);
				length = buffer.length;
			}
			return length;
		}

		public void close(GzipCompressingInputStream gziper) throws IOException {
            gziper.state = State.FINISHED;
            gziper.close();
		}
    }

    /**
     * FINISHED state handling read and closing. 
     */
    static class FinishedState implements State {
        public int read(GzipCompressingInputStream gziper) throws IOException {
            return -1;
        }

        public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
        	return -1;
		}

		public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
			return -1;
		}

		/**
		 * FINISHED is only entered from the compressing route, so gzipOS and byteStream exist
		 * here. The state becomes CLOSED first, so a repeated close does nothing.
		 */
		public void close(GzipCompressingInputStream gziper) throws IOException {
			gziper.state = CLOSED;
			
			// All three streams are closed even if one fails, and only the last failure is
			// rethrown. The fields are cleared only when every close succeeds.
			IOException failEx = null;
			try{
				gziper.is.close();
			}catch(IOException ex){
				failEx = ex;
			}
			
			try{
				gziper.gzipOS.close();
			}catch(IOException ex){
				failEx = ex;
			}
			
			try{
				gziper.byteStream.close();
			}catch(IOException ex){
				failEx = ex;
			}
			
			if(failEx != null){
				throw failEx;
			}

			gziper.byteStream = null;
			gziper.gzipOS = null;
		}
    }
    
    /**
     * DELEGATING state for target stream already gzip compressed.
     * Delegates the read and close calls in this state to target stream.
     */
    static class DelegatingState implements State {
    	public int read(GzipCompressingInputStream gziper) throws IOException {
    		return gziper.is.read();
    	}

    	public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
    		return gziper.is.read(b);
    	}

    	public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
    		return gziper.is.read(b, off, len);
    	}

    	/**
    	 * The source is gzip already, so only it needs closing.
    	 */
    	public void close(GzipCompressingInputStream gziper) throws IOException {
    		gziper.state = State.CLOSED;
    		gziper.is.close();
    	}
	}

    /**
     * State simply notifying that stream already closed.
     */
    static class ClosedState implements State {

		public int read(GzipCompressingInputStream gziper) throws IOException {
			throw new IOException("The stream is already closed");
		}

		public int read(GzipCompressingInputStream gziper, byte[] b) throws IOException {
			throw new IOException("The stream is already closed");
		}

		public int read(GzipCompressingInputStream gziper, byte[] b, int off, int len) throws IOException {
			throw new IOException("The stream is already closed");
		}

		public void close(GzipCompressingInputStream gziper) throws IOException {}
    	
    }
    
    /*
     * Initializes the choice of the route.
     */
    private void initialize() throws IOException {
    	// mark and reset below need mark support, which BufferedInputStream provides.
    	if(!is.markSupported()){
    		is = new BufferedInputStream(is);
    	}
    	// A read limit of 2 covers exactly the two marker bytes read next.
    	is.mark(2);
    	// Arguments are evaluated left to right, so the first byte is passed first. A source
    	// shorter than two bytes passes -1 for each missing byte.
    	boolean isGzipped = GzipUtils.isGzipMarker(is.read(), is.read());
    	// Rewinding means the marker bytes are delivered again, either as they are or compressed.
    	is.reset();
    	
    	if(isGzipped){
    		state = State.DELEGATING;
    	} else {
    		gzipOS = new GZIPOutputStream(byteStream = new ByteArrayOutputStream());
    		state = State.COMPRESSING;
    	}
    }
}
