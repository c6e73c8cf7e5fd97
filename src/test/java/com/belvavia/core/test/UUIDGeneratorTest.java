/*
 * Checks the string shape of each generated identifier length, and that two short IDs differ.
 */
package com.belvavia.core.test;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UUIDGeneratorTest {

    @Test
    void idsOfEachLength() {
        assertTrue(UUIDGenerator.genUUID().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertTrue(UUIDGenerator.gen32bitUUID().matches("[0-9a-f]{32}"));
        // The shorter forms allow uppercase letters, unlike the lowercase hex of the 36- and
        // 32-character forms.
        assertTrue(UUIDGenerator.gen16bitUUID().matches("[0-9a-zA-Z]{16}"));
        assertTrue(UUIDGenerator.gen8bitUUID().matches("[0-9a-zA-Z]{8}"));
        assertNotEquals(UUIDGenerator.gen16bitUUID(), UUIDGenerator.gen16bitUUID());
    }
}
