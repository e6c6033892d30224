package za.co.sb.platform.common.utils.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tees reads: every byte returned to the caller is first written to outputStream. Neither stream
 * is closed by this class, since close is not overridden.
 */
public class InputStreamWrapper extends InputStream {
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    /**
     * InputStreamWrapper
     * Copies the data read from the InputStream to the OutputStream
     * @param inputStream stream to read from
     * @param outputStream stream receiving a copy of the data read
     */
    public InputStreamWrapper(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }


    /**
     * Reads one byte and copies it to the output stream
     * @return the byte read, or -1 at end of stream
     * @throws java.io.IOException if reading or writing fails
     */
    @Override
    public int read() throws IOException {
        int dataRead = inputStream.read();
        // End of stream is not forwarded to the output.
        if (dataRead == -1) {
            return -1;
        }
        outputStream.write(dataRead);

        return dataRead;
    }


    /**
     * Reads into the array and copies the bytes read to the output stream
     * @param dataReadArray buffer to read into
     * @return the number of bytes read, or -1 at end of stream
     * @throws java.io.IOException if reading or writing fails
     */
    @Override
    public int read(byte[] dataReadArray, int off, int len) throws IOException {
        // The inherited read(byte[]) and skip go through this method, so their bytes are copied
        // too.
        int dataRead = inputStream.read(dataReadArray, off, len);
        if (dataRead == -1) {
            return -1;
        }

        // Only the bytes actually read are copied, which may be fewer than len, or none when 0 is
        // returned.
        outputStream.write(dataReadArray, off, dataRead);

        return dataRead;
    }
}
