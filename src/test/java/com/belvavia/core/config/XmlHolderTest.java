/*
 * Tests XmlHolder over dom4j. One test builds a document, writes it to a path, reloads it, queries
 * it with XPath, deletes a node and writes back to the same path. The other converts XML to
 * DataMap and back and collects element attributes.
 */
package com.belvavia.core.config;

import static org.junit.jupiter.api.Assertions.*;

import com.belvavia.core.lang.DataMap;

import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlHolderTest {

    @Test
    void createQueryEditWrite(@TempDir Path dir) {
        String path = dir.resolve("books.xml").toString();
        XmlHolder xml = new XmlHolder();
        Element root = xml.create("books");
        for (String[] book : new String[][]{{"1", "Java"}, {"2", "Go"}}) {
            Element el = xml.addElement(root, "book");
            el.addAttribute("id", book[0]);
            xml.addElement(el, "title", book[1]);
        }
        xml.write(path);

        XmlHolder loaded = XmlHolder.loadFromPath(path);
        assertEquals("Go", loaded.selectNode("//book[@id='2']/title").getText());
        assertEquals(2, loaded.selectNodes("/books/book").size());
        assertTrue(loaded.deleteNode(loaded.selectNode("//book[@id='1']")));
        // write with no argument saves to the path the holder was loaded from.
        loaded.write();
        assertEquals(List.of("2"), XmlHolder.loadFromPath(path).selectNodes("//book/@id").stream()
                .map(n -> n.getText()).collect(java.util.stream.Collectors.toList()));

        // loadFromPath returns null for a missing file, and writing to a directory path fails with
        // UncheckedIOException.
        assertNull(XmlHolder.loadFromPath(dir.resolve("missing.xml").toString()));
        assertNull(XmlHolder.loadFrom("<a/>\n", "utf-8"));
        assertThrows(IllegalArgumentException.class, () -> XmlHolder.loadFrom("<a>", "utf-8"));
        assertThrows(UncheckedIOException.class, () -> xml.write(dir.toString()));
    }

    @Test
    void dataMapBothWaysAndAttributes() {
        XmlHolder xml = XmlHolder.loadFrom("<xml><name>n</name><item><k>1</k></item><item><k>2</k></item><empty/></xml>", "utf-8");
        // The result nests under the root name. Repeated siblings become a List of DataMaps, and
        // an element with no content is left out.
        DataMap map = xml.toDataMap();
        DataMap body = map.getAsDataMap("xml", null);
        assertEquals("n", body.getAsString("name"));
        assertEquals(List.of(new DataMap().set("k", "1"), new DataMap().set("k", "2")), body.get("item"));
        assertFalse(body.containsKey("empty"));

        // loadFrom(DataMap, rootName) rebuilds the XML, and converting it back must equal the
        // original map.
        XmlHolder back = XmlHolder.loadFrom(body, "xml");
        assertEquals(map, back.toDataMap());
        assertEquals("<k>2</k>", back.selectNodes("//item/k").get(1).asXML());
        // A null root name falls back to xml, and a null value does not stop the build.
        assertEquals("xml", XmlHolder.loadFrom(new DataMap().set("a", 1).set("b", null), null).getRootElement().getName());

        // Entities are decoded on read and escaped on write, so a&b<c survives the round trip.
        // Repeated leaf texts become a List of strings.
        DataMap texts = XmlHolder.loadFrom("<x><i>1</i><i>a&amp;b&lt;c</i></x>", "utf-8").toDataMap();
        assertEquals(List.of("1", "a&b<c"), texts.getAsDataMap("x", null).get("i"));
        assertEquals(texts, XmlHolder.loadFrom(texts.getAsDataMap("x", null), "x").toDataMap());
        assertEquals("a&b<c", XmlHolder.loadFrom(new DataMap().set("v", "a&b<c"), "x").selectNode("/x/v").getText());

        XmlHolder attrs = XmlHolder.loadFrom("<a id=\"1\"><b x=\"2\">t</b><c/></a>", "utf-8");
        // Each element name maps to its attributes, plus its text under name + "Text" when it has
        // any. c has neither, so it maps to an empty map.
        Map<String, Map<String, String>> nodes = attrs.listNodes(attrs.getRootElement(), new HashMap<>());
        assertEquals(Map.of("a", Map.of("id", "1"), "b", Map.of("x", "2", "bText", "t"), "c", Map.of()), nodes);
    }
}
