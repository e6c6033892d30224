/*
 * Tests the gzip helpers in GzipUtils, GzipCompressingOutputStream and IOUtils, the StreamUtils
 * copy methods, the tee-ing InputStreamWrapper and AsyncOutputStream. Compressed results are
 * decoded with the JDK's GZIPInputStream, so they are checked against the gzip format itself and
 * not just round-tripped through the same helpers. In these tests the compressing helpers leave
 * data that is already gzip untouched, and the decompressing helpers pass plain data through.
 */
package za.co.sb.platform.common.utils.gzip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

import za.co.sb.platform.common.utils.StreamUtils;
import za.co.sb.platform.common.utils.io.AsyncOutputStream;
import za.co.sb.platform.common.utils.io.IOUtils;
import za.co.sb.platform.common.utils.io.InputStreamWrapper;

class StreamsTest {

    private static final byte[] TEXT = "The quick brown fox jumps over the lazy dog, again and again and again."
            .getBytes(StandardCharsets.US_ASCII);

    private static byte[] gunzip(byte[] data) throws IOException {
        return StreamUtils.readData(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    @Test
    void compressesAndDecompressesBytes() throws IOException {
        byte[] compressed = GzipUtils.compress(TEXT);
        assertTrue(GzipUtils.isCompressed(compressed));
        assertArrayEquals(TEXT, gunzip(compressed));
        // Already compressed input comes back as the very same array, and plain input to
        // decompress likewise at the end.
        assertSame(compressed, GzipUtils.compress(compressed));
        assertArrayEquals(TEXT, GzipUtils.decompress(compressed));
        assertSame(TEXT, GzipUtils.decompress(TEXT));
    }

    @Test
    void compressesAndDecompressesStreams() throws IOException {
        byte[] compressed = StreamUtils.readData(GzipUtils.compress(new ByteArrayInputStream(TEXT)));
        assertArrayEquals(TEXT, gunzip(compressed));
        // The stream form passes gzip input through byte for byte instead of compressing it a
        // second time.
        assertArrayEquals(compressed, StreamUtils.readData(GzipUtils.compress(new ByteArrayInputStream(compressed))));
        assertArrayEquals(TEXT, StreamUtils.readData(GzipUtils.decompress(new ByteArrayInputStream(compressed))));
        assertArrayEquals(TEXT, StreamUtils.readData(GzipUtils.decompress(new ByteArrayInputStream(TEXT))));

        ByteArrayOutputStream target = new ByteArrayOutputStream();
        // copyCompressed returns false for this plain source while still writing gzip to the
        // target; copyDecompressed returns true for the gzip source and writes the plain bytes.
        assertFalse(GzipUtils.copyCompressed(new ByteArrayInputStream(TEXT), target));
        assertArrayEquals(TEXT, gunzip(target.toByteArray()));
        target.reset();
        assertTrue(GzipUtils.copyDecompressed(new ByteArrayInputStream(compressed), target));
        assertArrayEquals(TEXT, target.toByteArray());
    }

    @Test
    void compressingOutputStreamKeepsGzipAndCompressesShortWrites() throws IOException {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        try (OutputStream os = GzipUtils.compress(target)) {
            os.write(TEXT);
        }
        assertArrayEquals(TEXT, gunzip(target.toByteArray()));

        byte[] compressed = target.toByteArray();
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        // Writing existing gzip bytes through the stream reproduces them exactly rather than
        // wrapping them in a second layer.
        try (OutputStream os = new GzipCompressingOutputStream(again)) {
            os.write(compressed);
        }
        assertArrayEquals(compressed, again.toByteArray());

        ByteArrayOutputStream shortTarget = new ByteArrayOutputStream();
        OutputStream os = new GzipCompressingOutputStream(shortTarget);
        // Even a two-byte write comes out compressed once the stream is closed, and any write
        // after close throws IOException.
        os.write(new byte[] {'h', 'i'});
        os.close();
        assertArrayEquals(new byte[] {'h', 'i'}, gunzip(shortTarget.toByteArray()));
        assertThrows(IOException.class, () -> os.write(1));
    }

    @Test
    void copiesStreams() throws IOException {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        // Copies into every target given and returns the number of bytes read.
        assertEquals(TEXT.length, StreamUtils.copy(3, new ByteArrayInputStream(TEXT), first, second));
        assertArrayEquals(TEXT, first.toByteArray());
        assertArrayEquals(TEXT, second.toByteArray());
        first.reset();
        assertEquals(TEXT.length, StreamUtils.transfer(new ByteArrayInputStream(TEXT), first));
        assertArrayEquals(TEXT, first.toByteArray());
        assertArrayEquals(TEXT, StreamUtils.readData(StreamUtils.asStream(TEXT)));

        assertArrayEquals(TEXT, IOUtils.unGzip(IOUtils.gzip(TEXT)));
        // IOUtils.toByteArray hands back gzip-compressed bytes, which is why its result is
        // gunzipped here.
        assertArrayEquals(TEXT, gunzip(IOUtils.toByteArray(new ByteArrayInputStream(TEXT))));
    }

    @Test
    void teesWhatIsRead() throws IOException {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Both the single-byte read and the bulk read are copied into the side stream, so it ends
        // up holding the whole text.
        InputStream in = new InputStreamWrapper(new ByteArrayInputStream(TEXT), copy);
        assertEquals('T', in.read());
        byte[] rest = StreamUtils.readData(in);
        assertEquals(TEXT.length - 1, rest.length);
        assertArrayEquals(TEXT, copy.toByteArray());
    }

    @Test
    void writesAsynchronouslyThroughTheWorker() throws Exception {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        final Thread[] worker = new Thread[1];
        // The worker runs on a real thread kept in worker so the test can join it before checking
        // the target.
        AsyncOutputStream os = new AsyncOutputStream(target, 16) {
            @Override
            protected void startWorkerThread(Runnable task) {
                worker[0] = new Thread(task);
                worker[0].start();
            }
        };
        os.write('T');
        // After a single-byte write, the rest goes in chunks of up to ten bytes, covering both
        // write paths.
        for (int i = 1; i < TEXT.length; i += 10) {
            os.write(TEXT, i, Math.min(10, TEXT.length - i));
        }
        os.flush();
        os.close();
        // Waits up to five seconds for the worker to finish before the target is checked.
        worker[0].join(5000);
        assertArrayEquals(TEXT, target.toByteArray());

        // Here the worker never runs: with sizes 0 and 4 a write, even one far larger than 4
        // bytes, must not block, and all bytes still reach the target by close.
        for (int size : new int[] {0, 4}) {
            ByteArrayOutputStream syncTarget = new ByteArrayOutputStream();
            AsyncOutputStream unstarted = new AsyncOutputStream(syncTarget, size) {
                @Override
                protected void startWorkerThread(Runnable task) {
                    // the worker is queued and has not started yet
                }
            };
            unstarted.write('T');
            // Fails the test if this write is still blocked after five seconds.
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> unstarted.write(TEXT, 1, TEXT.length - 1));
            unstarted.close();
            assertArrayEquals(TEXT, syncTarget.toByteArray());
        }
    }
}
