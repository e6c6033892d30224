/*
 * Tests two text parsers: SVParser splitting a single delimited line into fields, and
 * FixedLengthBufferedParser reading a fixed-width file and reporting header, record batches and
 * trailer, in order, to a handler.
 */
package za.co.sb.platform.common.utils.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.platform.annotation.FixedLengthField;
import za.co.sb.platform.common.utils.SVParser;

class TextParsingTest {

    @Test
    void splitsDelimitedLines() {
        SVParser parser = new SVParser(',', '"', true);
        // A quoted field keeps its comma, a doubled quote inside quotes becomes one quote, and
        // empty fields between and after delimiters come back as "".
        assertEquals(Arrays.asList("a", "b,c", "say \"hi\"", "", "d", ""),
                parser.parse("a,\"b,c\",\"say \"\"hi\"\"\",,d,"));
        // With the two-argument constructor, "a;;" is expected to give only two fields.
        assertEquals(Arrays.asList("a", ""), new SVParser(';', '\'').parse("a;;"));
    }

    public static class Payment {
        private String account;
        private int amount;

        @FixedLengthField(start = 0, end = 6)
        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * D00002 has blanks in columns 6 to 10, so its amount falls back to "0".
         */
        @FixedLengthField(start = 6, end = 10, defaultValue = "0")
        public void setAmount(int amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            return account + "=" + amount;
        }
    }

    @Test
    void parsesFixedWidthFileInBatches() throws Exception {
        final List<String> events = new ArrayList<>();
        FixedLengthParserHandler<Payment> handler = new FixedLengthParserHandler<Payment>() {
            public void onObjects(List<Payment> lines) {
                events.add("objects " + lines);
            }

            public void onHeader(List<String> lines) {
                events.add("header " + lines);
            }

            public void onTrailer(List<String> lines) {
                events.add("trailer " + lines);
            }
        };
        // "# comment" is expected to produce no event; D00001's amount "  12" reads as 12.
        String file = "H header\nD00001  12\nD00002    \n# comment\nD00003 300\nT trailer\n";
        new FixedLengthBufferedParser<Payment>(handler, Payment.class, 1, 1, new String[] {"H", "D", "T"}, 2)
                .parse(new ByteArrayInputStream(file.getBytes(StandardCharsets.US_ASCII)));
        // The final 2 passed to the parser matches the expected batches: two records, then the one
        // left over.
        assertEquals(Arrays.asList("header [H header]", "objects [D00001=12, D00002=0]", "objects [D00003=300]",
                "trailer [T trailer]"), events);
    }
}
