package za.co.sb.platform.common.utils.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Wraps target {@link OutputStream}. Provides a compressed {@link OutputStream} view of target.
 * Preserves the compression scheme of the written data, in other words if the data is already gzip
 * compressed would write it "as is", otherwise would compress it. This is done by holding 
 * the first bytes in memory and checking them with {@link GzipUtils}.
 * 
 * This class operates in 3 states:
 * <ul><b>INITIALIZED</b>. This state is used at construction time. Written bytes are held 
 * in memory until enough of them are available; then the state changes to DELEGATING, 
 * and if the data is not gzip compressed the target {@link OutputStream} is wrapped 
 * into a compressing {@link OutputStream} first.</ul>
 * <ul><b>DELEGATING</b>. In this state all method calls (write, flush, close) are 
 * delegated to target {@link OutputStream} ({@link #os}).</ul>
 * <ul><b>CLOSED</b>. In this state write and flush will
 * always throw <code>IOException</code> ("The stream is already closed"). close is ignored.</ul>
 *
 */
public class GzipCompressingOutputStream extends OutputStream {
	
	// state pattern to allow changes the state depending of some conditions 
	interface State {
		/**
		 * These instances are shared by all streams and keep no data; all per-stream data lives in
		 * the outer object's fields.
		 */
		State INITIALIZED = new InitializedState();
		State DELEGATING = new DelegatingState();
		State CLOSED = new ClosedState();
		
		void write(GzipCompressingOutputStream gziper, int b) throws IOException;
		void write(GzipCompressingOutputStream gziper, byte[] b) throws IOException;
		void write(GzipCompressingOutputStream gziper, byte[] b, int off, int len) throws IOException;
		void flush(GzipCompressingOutputStream gziper) throws IOException;
		void close(GzipCompressingOutputStream gziper) throws IOException;
	}

	// state fields
	private State state;
	private OutputStream os;
	/**
	 * Holds written bytes only until the gzip check is made; it is null afterwards.
	 */
	private ByteArrayOutputStream byteStream;

	public GzipCompressingOutputStream(OutputStream os){
		if(os == null) throw new NullPointerException("Passed stream is null");
		state = State.INITIALIZED;
		this.os = os;
		byteStream = new ByteArrayOutputStream();
	}
	
	@Override
	public void write(int b) throws IOException {
		state.write(this, b);
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		state.write(this, b);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		state.write(this, b, off, len);
	}
	
	@Override
	public void flush() throws IOException {
		state.flush(this);
	}
	
	@Override
	public void close() throws IOException {
		state.close(this);
	}
	
	/**
     * INITIALIZED state for detecting gzip markers and choose the route of stream wrapping.
     */
	static class InitializedState implements State {
		/**
		 * Each write while INITIALIZED is buffered, then the size threshold is checked.
		 */
		public void write(GzipCompressingOutputStream gziper, int b) throws IOException {
			gziper.byteStream.write(b);
			gziper.changeState();
		}
		
		public void write(GzipCompressingOutputStream gziper, byte[] b) throws IOException {
			gziper.byteStream.write(b);
			gziper.changeState();
		}

		public void write(GzipCompressingOutputStream gziper, byte[] b, int off, int len) throws IOException {
			gziper.byteStream.write(b, off, len);
			gziper.changeState();
		}
		
		/**
		 * Nothing has reached os yet, so there is nothing to flush.
		 */
		public void flush(GzipCompressingOutputStream gziper) throws IOException {
		}

		public void close(GzipCompressingOutputStream gziper) throws IOException{
			// fewer than 11 bytes can't be gzip data: compress the held bytes
			gziper.os = new GZIPOutputStream(gziper.os);
			gziper.os.write(gziper.byteStream.toByteArray());
			// The state is CLOSED before os is closed, so even if that close fails, later writes
			// throw and a repeated close is ignored.
			gziper.state = CLOSED;
			gziper.os.close();
		}

	}

	static class DelegatingState implements State {
		public void write(GzipCompressingOutputStream gziper, int b) throws IOException {
			gziper.os.write(b);
		}
		public void write(GzipCompressingOutputStream gziper, byte[] b) throws IOException {
			gziper.os.write(b);
		}
		public void write(GzipCompressingOutputStream gziper, byte[] b, int off, int len) throws IOException {
			gziper.os.write(b, off, len);
		}
		public void flush(GzipCompressingOutputStream gziper) throws IOException {
			gziper.os.flush();
		}
		/**
		 * If os is a GZIPOutputStream, closing it writes the trailer and closes the target.
		 */
		public void close(GzipCompressingOutputStream gziper) throws IOException{
			gziper.state = State.CLOSED;
			gziper.os.close();
		}
	}
	
	static class ClosedState implements State{
		public void write(GzipCompressingOutputStream gziper, int b) throws IOException {
			throw new IOException("The stream is already closed");
		}
		public void write(GzipCompressingOutputStream gziper, byte[] b) throws IOException {
			throw new IOException("The stream is already closed");
		}
		public void write(GzipCompressingOutputStream gziper, byte[] b, int off, int len) throws IOException {
			throw new IOException("The stream is already closed");
		}
		public void flush(GzipCompressingOutputStream gziper) throws IOException {
			throw new IOException("The stream is already closed");
		}
		public void close(GzipCompressingOutputStream gziper) throws IOException {	
		}
	}
	
	/*
	 * Once at least 11 bytes are held in byteStream, checks whether they are gzip compressed:
	 * 	if so the bytes are passed to the underlying os as they are,
	 *  otherwise os is wrapped into a GZIPOutputStream before the bytes are written to it.
	 * And changes state to DELEGATING to delegate write, flush and close methods to the underlying output stream.
	 */
	private void changeState() throws IOException {
		// The decision waits until GzipUtils.MINIMAL_GZIP_DATA_SIZE bytes are held; smaller writes
		// keep buffering.
		if(byteStream.size() < GzipUtils.MINIMAL_GZIP_DATA_SIZE){
			return;
		}
		
		byte[] holderBuffer = byteStream.toByteArray();
		// Held bytes are handed over exactly once; DELEGATING never touches byteStream.
		byteStream = null;
		
		boolean isCompressed = GzipUtils.isCompressed(holderBuffer);
		if(!isCompressed){
			os = new GZIPOutputStream(os);
		}
		// The held bytes are written after any wrapping, so they are compressed too, and before
		// the state change, so byte order is kept.
		os.write(holderBuffer);
		state = State.DELEGATING;
	}
}
