/*
 * Tests that CSVHolder writes rows in GBK with CRLF line ends and quotes fields by CSV rules. It
 * also checks that a file or stream can be loaded, given more rows and written back. Each test
 * works in a JUnit temporary directory and compares bytes or GBK-decoded text.
 */
package com.belvavia.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CSVHolderTest {
    /**
     * Expected text is encoded with GBK because that is the charset the written files must be in.
     */
    private static final Charset GBK = Charset.forName("GBK");

    @TempDir
    Path dir;

    @Test
    void writeInGbk() throws Exception {
        CSVHolder.create(new ArrayList<>()).setHeader("编号", "名称").addRow("1", "苹果")
                .addRow(new ArrayList<>(List.of("2", "梨"))).write(dir.toString(), "f.csv");
        assertArrayEquals("编号,名称\r\n1,苹果\r\n2,梨\r\n".getBytes(GBK), Files.readAllBytes(dir.resolve("f.csv")));

        // Without a file name the write uses 32 lowercase hex digits plus .csv, so the directory
        // now holds two files.
        CSVHolder.create(new ArrayList<>()).setHeader("a").write(dir.toString());
        assertEquals(2, dir.toFile().list().length);
        assertTrue(dir.toFile().list((d, name) -> name.matches("[0-9a-f]{32}\\.csv")).length == 1);
    }

    @Test
    void loadAddAndWriteAgain() throws Exception {
        // The blank line between rows is dropped on load, as the rewritten g.csv shows.
        Files.write(dir.resolve("f.csv"), "编号,名称\r\n1,苹果\r\n\r\n2,梨\r\n".getBytes(GBK));
        CSVHolder.loadFromPath(dir.resolve("f.csv").toString()).addRow("3", "桃").write(dir.toString(), "g.csv");
        assertEquals("编号,名称\r\n1,苹果\r\n2,梨\r\n3,桃\r\n", new String(Files.readAllBytes(dir.resolve("g.csv")), GBK));

        // setHeader replaces the loaded first line x,,y, and an empty field is written as nothing
        // after the comma.
        CSVHolder.loadFrom(new ByteArrayInputStream("x,,y\r\n".getBytes(GBK))).setHeader("a", "b")
                .addRow("1", "").write(dir.toString(), "h.csv");
        assertEquals("a,b\r\n1,\r\n", new String(Files.readAllBytes(dir.resolve("h.csv")), GBK));

        // A comma or line break in a field forces quotes, and inner quotes are doubled. Reloading
        // q.csv and writing it again must give identical bytes.
        CSVHolder.create(new ArrayList<>()).setHeader("a,b", "c").addRow("say \"hi\"", "x\r\ny").write(dir.toString(), "q.csv");
        assertEquals("\"a,b\",c\r\n\"say \"\"hi\"\"\",\"x\r\ny\"\r\n", new String(Files.readAllBytes(dir.resolve("q.csv")), GBK));
        CSVHolder.loadFromPath(dir.resolve("q.csv").toString()).write(dir.toString(), "r.csv");
        assertArrayEquals(Files.readAllBytes(dir.resolve("q.csv")), Files.readAllBytes(dir.resolve("r.csv")));

        // A missing file loads as an empty holder instead of failing.
        CSVHolder.loadFromPath(dir + File.separator + "missing.csv").addRow("1").write(dir.toString(), "i.csv");
        assertEquals("1\r\n", Files.readString(dir.resolve("i.csv")));
    }
}
