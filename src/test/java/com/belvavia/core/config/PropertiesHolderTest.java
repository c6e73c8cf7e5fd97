/*
 * Checks that PropertiesHolder reads a UTF-8 properties file using the charset it is given, and
 * how it fills in defaults.
 */
package com.belvavia.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesHolderTest {

    @Test
    void loadInCharsetWithDefaults(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("app.properties");
        Files.write(file, "name=中文名\nempty=\n".getBytes(StandardCharsets.UTF_8));
        PropertiesHolder props = PropertiesHolder.loadFromPath(file.toString(), "UTF-8");
        assertEquals("中文名", props.getProperty("name"));
        // An empty value counts as absent for the default. A missing key with no default yields an
        // empty string, not null.
        assertEquals("def", props.getProperty("empty", "def"));
        assertEquals("", props.getProperty("missing"));
        assertEquals(2, props.getProperties().size());

        // Unlike the ini and csv holders, a missing file here throws.
        assertThrows(RuntimeException.class, () -> PropertiesHolder.loadFromPath(dir.resolve("no.properties").toString(), "UTF-8"));
    }
}
