/*
 * Checks how JDBC URLs resolve to driver class names and to enum constants, including the cases
 * that give null.
 */
package com.belvavia.core.meta;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DbDriverEnumTest {

    @Test
    void driverFromUrl() {
        // A leading space still matches, so the URL is trimmed before matching.
        assertEquals("com.mysql.cj.jdbc.Driver", DbDriverEnum.getDriverClassFromUrl(" jdbc:mysql://localhost:3306/db"));
        assertEquals("org.postgresql.Driver", DbDriverEnum.getDriverClassFromUrl("jdbc:postgresql://h/db"));
        assertEquals(DbDriverEnum.H2, DbDriverEnum.getEnumFromUrl("jdbc:h2:mem:test"));
        // Matching is case-sensitive, so an uppercase prefix gives null.
        assertNull(DbDriverEnum.getDriverClassFromUrl("JDBC:MYSQL://h/db"));
        assertNull(DbDriverEnum.getDriverClassFromUrl("jdbc:db2://h/db"));
        assertNull(DbDriverEnum.getEnumFromUrl(" "));
    }
}
