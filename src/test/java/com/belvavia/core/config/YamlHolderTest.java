/*
 * Tests that YamlHolder exposes a YAML document through DataMap-style typed getters and a
 * flattened dot-key view from getValues. It also tests dump, which merges new values into the file
 * the holder was loaded from.
 */
package com.belvavia.core.config;

import static org.junit.jupiter.api.Assertions.*;

import com.belvavia.core.lang.DataMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YamlHolderTest {
    /**
     * port is quoted, so it is a string that getAsInt must convert. debug and limit are parsed as
     * a boolean and a number.
     */
    private static final String YAML = "app:\n  name: demo\n  port: '8081'\n  debug: true\nlimit: 2.5\ntags: [a, b]\n";

    @Test
    void typedNestedAndFlatValues() {
        YamlHolder yaml = YamlHolder.loadFrom(YAML, "UTF-8");
        DataMap app = yaml.getAsDataMap("app", null);
        assertEquals(8081, app.getAsInt("port", 0));
        assertTrue(app.getAsBoolean("debug", false));
        assertEquals(7, app.getAsInt("missing", 7));
        assertEquals(2.5f, yaml.getAsFloat("limit", 0f));
        assertEquals(List.of("a", "b"), yaml.getAsList("tags", null));
        assertEquals("def", yaml.getAsString("missing", "def"));
        // A value that is not a map gives the default.
        assertNull(yaml.getAsDataMap("limit", null));
        assertEquals("demo", yaml.getValues().get("app.name"));
        // Flat values keep their parsed types, so debug is Boolean true, not the string "true".
        assertEquals(true, yaml.getValues().get("app.debug"));

        // Empty input and a top-level list both load without error and behave as an empty map.
        assertEquals("def", YamlHolder.loadFrom("", "UTF-8").getAsString("a", "def"));
        assertEquals(0, YamlHolder.loadFrom("- a\n- b\n", "UTF-8").getAsInt("a", 0));
    }

    @Test
    void dumpToTheLoadedFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("app.yml");
        Files.writeString(file, YAML);
        // dump writes back to app.yml. The reload shows limit overwritten, extra added, and the
        // keys not passed (app, tags) kept.
        YamlHolder.loadFromPath(file.toString()).dump(new DataMap().set("limit", 3.5).set("extra", "new"));

        YamlHolder again = YamlHolder.loadFromPath(file.toString());
        assertEquals(3.5f, again.getAsFloat("limit", 0f));
        assertEquals("new", again.getAsString("extra", null));
        assertEquals("demo", again.getAsDataMap("app", null).getAsString("name"));
        assertEquals(List.of("a", "b"), again.getAsList("tags", null));
        // A missing file gives null, unlike IniHolder's empty result.
        assertNull(YamlHolder.loadFromPath(dir.resolve("missing.yml").toString()));
    }
}
