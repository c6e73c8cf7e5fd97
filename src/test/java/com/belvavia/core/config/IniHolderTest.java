/*
 * Checks how IniHolder parses keys, sections, comments, empty values and ${} variables, and that
 * loading from a path, a stream or a string gives equal values.
 */
package com.belvavia.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniHolderTest {
    /**
     * The fixture has a comment line, a top-level key, an indented section header, a variable
     * reference and a key with no value.
     */
    private static final String INI = "# 注释\nname = 应用\n\n  [db]\nhost = localhost\nurl = jdbc:${host}/x\nempty =\n[cache]\nttl=60\n";

    @Test
    void sectionsValuesAndVars(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("app.ini");
        Files.writeString(file, INI);
        IniHolder fromPath = IniHolder.loadFromPath(file.toString(), "UTF-8");
        IniHolder fromStream = IniHolder.loadFrom(new ByteArrayInputStream(INI.getBytes(StandardCharsets.UTF_8)));
        assertEquals(fromPath.getValues(), fromStream.getValues());

        IniHolder ini = IniHolder.loadFrom(INI, "UTF-8");
        assertEquals("应用", ini.getValue("name"));
        assertEquals(List.of("db", "cache"), ini.getSections());
        assertEquals("localhost", ini.getSectionValue("db", "host"));
        assertEquals("def", ini.getSectionValue("db", "empty", "def"));
        assertEquals(Map.of("ttl", "60"), ini.getSection("cache"));
        // Passing false keeps the section prefix on each key, giving cache.ttl instead of ttl.
        assertEquals(Map.of("cache.ttl", "60"), ini.getSection("cache", false));
        // Section lookup matches the whole name, so keys from [dbx] do not leak into db.
        assertEquals(Map.of("h", "1"), IniHolder.loadFrom("[db]\nh=1\n[dbx]\nh=2\n", "UTF-8").getSection("db"));

        // ${host} is filled from the given map (h1), not from the ini's own host value, and the
        // result is read back under the flat key db.url.
        ini.replaceVars(Map.of("host", "h1"));
        assertEquals("jdbc:h1/x", ini.getValue("db.url"));
        // Setting an empty string leaves the old value in place.
        ini.setValue("name", "");
        assertEquals("应用", ini.getValue("name"));

        // A missing file gives empty values instead of an exception.
        assertTrue(IniHolder.loadFromPath(dir.resolve("missing.ini").toString(), "UTF-8").getValues().isEmpty());
    }
}
