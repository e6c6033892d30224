/*
 * Wraps a stream in a pushback buffer and reads up to four leading bytes at construction to find a
 * byte order mark. It then pushes those bytes back, so reading still starts at the first byte.
 * getBOM reports the match, and skipBOM discards the mark's bytes once. skipBOM skips a count of
 * bytes from the current position, so it must come before any read. Reads and close go straight to
 * the pushback stream.
 */
package za.co.sb.platform.common.utils.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An {@link InputStream} that detects the byte order mark at the start of a stream; the mark stays in the stream
 * until {@link #skipBOM()} is called.
 *
 */
public class UnicodeBOMInputStream extends InputStream {

    /**
     * A byte order mark, with the charset it stands for.
     */
    public enum BOM {
        /**
         * Order matters: detection takes the first match, so four-byte UTF-32LE must precede
         * UTF-16LE, whose two bytes are its prefix.
         */
        NONE(new byte[0], null),
        UTF_32_LE(new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0}, "UTF-32LE"),
        UTF_32_BE(new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF}, "UTF-32BE"),
        UTF_8(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, "UTF-8"),
        UTF_16_LE(new byte[] {(byte) 0xFF, (byte) 0xFE}, "UTF-16LE"),
        UTF_16_BE(new byte[] {(byte) 0xFE, (byte) 0xFF}, "UTF-16BE");

        private final byte[] bytes;
        private final String charsetName;

        private BOM(byte[] bytes, String charsetName) {
            this.bytes = bytes;
            this.charsetName = charsetName;
        }

        public String getCharsetName() {
            return charsetName;
        }

        /**
         * A head shorter than the mark never matches; for example, two bytes read cannot match the
         * three-byte UTF-8 mark.
         */
        private boolean startsWith(byte[] data, int length) {
            if (length < bytes.length) {
                return false;
            }
            for (int i = 0; i < bytes.length; i++) {
                if (data[i] != bytes[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final int MAX_BOM_SIZE = 4;

    private final PushbackInputStream in;
    private final BOM bom;
    private boolean skipped = false;

    public UnicodeBOMInputStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("Invalid input stream: null is not allowed");
        }
        in = new PushbackInputStream(inputStream, MAX_BOM_SIZE);

        byte[] head = new byte[MAX_BOM_SIZE];
        int length = 0;
        int read;
        // read may return fewer bytes than asked, so this loops until four are held or the stream
        // ends; a one-byte stream leaves length at 1.
        while (length < MAX_BOM_SIZE && (read = in.read(head, length, MAX_BOM_SIZE - length)) != -1) {
            length += read;
        }

        BOM found = BOM.NONE;
        for (BOM candidate : BOM.values()) {
            // NONE is passed over because its empty mark would match any head.
            if (candidate != BOM.NONE && candidate.startsWith(head, length)) {
                found = candidate;
                break;
            }
        }
        bom = found;
        if (length > 0) {
            in.unread(head, 0, length);
        }
    }

    public final BOM getBOM() {
        return bom;
    }

    public final synchronized UnicodeBOMInputStream skipBOM() throws IOException {
        if (!skipped) {
            long toSkip = bom.bytes.length;
            // skip may skip fewer bytes than asked, hence the loop; for NONE the count is 0, and
            // the flag makes repeat calls do nothing.
            while (toSkip > 0) {
                toSkip -= in.skip(toSkip);
            }
            skipped = true;
        }
        return this;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
