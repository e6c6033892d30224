/*
 * Feeds generated batch documents through the streaming JAXB parsers: JAXBChunkParser hands each
 * child to a listener together with its parent, JAXBMessageParser delivers items one by one,
 * JAXBBufferedMessageParser in lists of a set size, and JAXBMultyMessageParser serves several
 * listeners in one pass.
 */
package za.co.sb.platform.common.utils.parsing.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

/** The caller's JAXB classes, listed in jaxb.index: a batch of items. */
@XmlRootElement(name = "batch")
@XmlAccessorType(XmlAccessType.FIELD)
class Batch {
    /**
     * Each repeated item element maps into this list.
     */
    @XmlElement(name = "item")
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }
}

@XmlAccessorType(XmlAccessType.FIELD)
class Item {
    /**
     * Read from the name attribute.
     */
    @XmlAttribute
    String name;
}

class JAXBParsersTest {

    /**
     * batchOf(2) gives <batch><item name="i0"/><item name="i1"/></batch>.
     */
    private static InputStream batchOf(int count) {
        StringBuilder xml = new StringBuilder("<batch>");
        for (int i = 0; i < count; i++) {
            xml.append("<item name=\"i").append(i).append("\"/>");
        }
        return new ByteArrayInputStream(xml.append("</batch>").toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void deliversChildrenWithTheirParent() throws Exception {
        final List<String> seen = new ArrayList<>();
        JAXBChunkParser parser = new JAXBChunkParser(null);
        parser.setParserListener(Batch.class, Item.class, (batch, item) -> seen.add(item.name));
        // The Item listener fires after all item callbacks, adding last at the end.
        parser.setListener(Item.class, () -> seen.add("last"));
        parser.parse(batchOf(3));
        assertEquals(List.of("i0", "i1", "i2", "last"), seen);

        final List<String> underAnyParent = new ArrayList<>();
        JAXBChunkParser mixed = new JAXBChunkParser(null);
        // No batch is nested in another, so only the overload without a parent class fires, once
        // per item.
        mixed.setParserListener(Batch.class, Batch.class, (outer, inner) -> underAnyParent.add("nested batch"));
        mixed.setParserListener(Item.class, (parent, item) -> underAnyParent.add(item.name));
        mixed.parse(batchOf(2));
        assertEquals(List.of("i0", "i1"), underAnyParent);
    }

    @Test
    void messageParsersDeliverItemsAndKeepTheParentSmall() throws Exception {
        final List<String> single = new ArrayList<>();
        // Every item arrives separately, in document order, the last being i24.
        new JAXBMessageParser<Item>(Item.class, item -> single.add(item.name), null).parse(batchOf(25));
        assertEquals(25, single.size());
        assertEquals("i24", single.get(24));

        final List<Integer> batches = new ArrayList<>();
        // 25 items in lists of 10 arrive as 10, 10 and the leftover 5.
        new JAXBBufferedMessageParser<Item>(Item.class, items -> batches.add(items.size()), 10, null).parse(batchOf(25));
        assertEquals(List.of(10, 10, 5), batches);

        final List<Integer> kept = new ArrayList<>();
        JAXBMultyMessageParser multi = new JAXBMultyMessageParser(null);
        multi.setMessageParserListener(Item.class, items -> { }, 10);
        // Items handed on in full lists of 10 are not kept in the Batch, so the Batch delivered at
        // the end holds only the 5 left over.
        multi.setMessageParserListener(Batch.class, batch -> kept.add(batch.getItems().size()));
        multi.parse(batchOf(25));
        assertEquals(List.of(5), kept);
    }
}
