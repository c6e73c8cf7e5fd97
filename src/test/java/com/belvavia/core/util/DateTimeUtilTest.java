/*
 * Checks calendar helpers against a fixed Wednesday. Periods start at midnight and end at
 * LocalTime.MAX, and weeks run Monday to Sunday. Field additions keep the time of day, and
 * differences truncate toward zero.
 */
package com.belvavia.core.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

class DateTimeUtilTest {

    @Test
    void boundsAddDifferencesWeekdays() {
        // 2024-03-06 is a Wednesday
        LocalDateTime wed = LocalDateTime.of(2024, 3, 6, 10, 30);
        assertEquals(LocalDateTime.of(2024, 3, 1, 0, 0), DateTimeUtil.firstDayOfMonth(wed));
        assertEquals(LocalDateTime.of(2024, 3, 31, 0, 0).with(LocalTime.MAX), DateTimeUtil.lastDayOfMonth(wed));
        assertEquals(LocalDateTime.of(2024, 3, 4, 0, 0), DateTimeUtil.firstDayOfWeek(wed));
        assertEquals(LocalDateTime.of(2024, 3, 10, 0, 0).with(LocalTime.MAX), DateTimeUtil.lastDayOfWeek(wed));
        assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), DateTimeUtil.firstDayOfYear(wed));
        assertEquals(LocalDateTime.of(2024, 12, 31, 0, 0).with(LocalTime.MAX), DateTimeUtil.lastDayOfYear(wed));

        // Going back seven days crosses the leap day: 6 March minus 7 is 28 February 2024.
        assertEquals(LocalDateTime.of(2024, 2, 28, 10, 30), DateTimeUtil.addDays(wed, -7));
        assertEquals(LocalDateTime.of(2024, 4, 6, 10, 30), DateTimeUtil.addMonths(wed, 1));
        assertEquals(LocalDateTime.of(2023, 3, 6, 10, 30), DateTimeUtil.addYears(wed, -1));
        assertEquals(LocalDateTime.of(2024, 3, 6, 12, 0), DateTimeUtil.addMinutes(DateTimeUtil.addHours(wed, 1), 30));
        assertEquals(LocalDateTime.of(2024, 3, 6, 10, 29, 50), DateTimeUtil.addSeconds(wed, -10));

        LocalDateTime later = wed.plusHours(47).plusSeconds(5);
        // 47 hours 5 seconds is 1 whole day; reversing the arguments gives -1.
        assertEquals(1, DateTimeUtil.daysBetween(wed, later));
        assertEquals(-1, DateTimeUtil.daysBetween(later, wed));
        assertEquals(47, DateTimeUtil.hoursBetween(wed, later));
        // The 5 spare seconds are dropped, giving 2820 minutes.
        assertEquals(47 * 60, DateTimeUtil.minutesBetween(wed, later));
        assertEquals(47 * 3600 + 5, DateTimeUtil.secondsBetween(wed, later));

        // Weekday 5 is Friday 8 March of the same week. Weekday 1 has already passed, so without
        // the flag it moves to next Monday, 11 March; with true it stays in this week, on 4 March.
        assertEquals(LocalDateTime.of(2024, 3, 8, 10, 30), DateTimeUtil.getWeekDateTime(wed, 5));
        assertEquals(LocalDateTime.of(2024, 3, 11, 10, 30), DateTimeUtil.getWeekDateTime(wed, 1));
        assertEquals(LocalDateTime.of(2024, 3, 4, 10, 30), DateTimeUtil.getWeekDateTime(wed, 1, true));
        assertEquals(1, DateTimeUtil.compare(later, wed));
    }
}
