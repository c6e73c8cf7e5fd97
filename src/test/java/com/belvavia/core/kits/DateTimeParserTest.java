/*
 * Tests DateTimeParser's pattern detection, lenient parsing and conversion between LocalDateTime,
 * Date, epoch millis and Timestamp. It also covers formatting, null-aware comparison, fractional
 * seconds, independence from the configured zone, and parallel use.
 */
package com.belvavia.core.kits;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class DateTimeParserTest {

    @Test
    void parseConvertFormatCompare() {
        assertEquals("yyyy-MM-dd HH:mm:ss", DateTimeParser.dateToPattern("2024-03-05 10:20:30"));
        assertEquals("yyyy年MM月dd日", DateTimeParser.dateToPattern("2024年03月05日"));
        // Text the parser does not recognise gives an empty pattern, and parse then returns null,
        // as it does for an empty string.
        assertEquals("", DateTimeParser.dateToPattern("5 March"));

        LocalDateTime dt = LocalDateTime.of(2024, 3, 5, 10, 20, 30);
        // Surrounding spaces are trimmed, and an input with only a date starts at midnight.
        assertEquals(dt, DateTimeParser.parse(" 20240305102030 "));
        assertEquals(dt.toLocalDate().atStartOfDay(), DateTimeParser.parse("2024/03/05"));
        assertNull(DateTimeParser.parse("5 March"));
        assertNull(DateTimeParser.parse(""));

        assertEquals(dt, DateTimeParser.toDateTime("2024-03-05 10:20:30"));
        Date date = DateTimeParser.toDate(dt);
        assertEquals(dt, DateTimeParser.toDateTime(date));
        assertEquals(dt, DateTimeParser.toDateTime(date.getTime()));
        assertEquals(dt, DateTimeParser.toDateTime(Timestamp.valueOf(dt)));
        // A StringBuilder holding a date gives null rather than a parse.
        assertNull(DateTimeParser.toDateTime(new StringBuilder("2024-03-05")));

        assertEquals("2024-03-05", DateTimeParser.format("2024/03/05 10:20:30", "yyyy-MM-dd"));
        // Unparseable input formats to an empty string.
        assertEquals("", DateTimeParser.format("junk", "yyyy-MM-dd"));
        assertEquals("2024-03-05 10:20:30", DateTimeParser.format(dt));
        assertEquals("10:20", DateTimeParser.format(date, "HH:mm"));

        assertEquals(1, DateTimeParser.compare(dt.plusSeconds(1), dt));
        assertEquals(0, DateTimeParser.compare(dt, dt));
        assertEquals(-1, DateTimeParser.compare(dt, dt.plusSeconds(1)));
        // null compares as less than any value.
        assertEquals(-1, DateTimeParser.compare(null, dt));
    }

    @Test
    void fractionZoneAndThreads() {
        LocalDateTime dt = LocalDateTime.of(2024, 3, 5, 10, 20, 30);
        // The fraction is read as decimal seconds: .5 gives 500 ms and .12 gives 120 ms.
        assertEquals(dt.plusNanos(500_000_000), DateTimeParser.parse("2024-03-05 10:20:30.5"));
        assertEquals(dt.plusNanos(120_000_000), DateTimeParser.parse("2024-03-05T10:20:30.12"));

        ZoneId tokyo = ZoneId.of("Asia/Tokyo");
        // Sets a zone other than the system default, then checks that a string with no zone still
        // parses to the same wall-clock time. The finally block restores the system zone so later
        // tests are not affected.
        DateTimeParser.setDateTimeZone(tokyo.equals(ZoneId.systemDefault()) ? ZoneId.of("America/New_York") : tokyo);
        try {
            assertEquals(dt, DateTimeParser.parse("2024-03-05 10:20:30"));
        } finally {
            DateTimeParser.setDateTimeZone(ZoneId.systemDefault());
        }

        // 4000 parses in two alternating formats on parallel threads must all succeed, which would
        // catch formatter state shared between threads.
        assertTrue(IntStream.range(0, 4000).parallel().allMatch(i -> i % 2 == 0
                ? dt.equals(DateTimeParser.parse("2024-03-05 10:20:30"))
                : dt.toLocalDate().atStartOfDay().equals(DateTimeParser.parse("2024/03/05"))));
    }
}
