/*
 * Static helpers on LocalDateTime, inheriting from DateTimeParser: start-of-day and end-of-day
 * bounds for a day, ISO week, month or year; signed addition from days down to seconds; whole-unit
 * differences; a difference passed to the inherited format; a compare that tolerates a null first
 * argument; and finding a given weekday relative to a date. Each method returns a new value and
 * leaves its argument unchanged.
 */
package com.belvavia.core.util;

import com.belvavia.core.kits.DateTimeParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;

@Deprecated
public class DateTimeUtil extends DateTimeParser {

    public static LocalDateTime firstDayOfMonth(LocalDateTime dateTime) {
        return firstDayOfTime(dateTime.with(TemporalAdjusters.firstDayOfMonth()));
    }

    public static LocalDateTime lastDayOfMonth(LocalDateTime dateTime) {
        return lastDayOfTime(dateTime.with(TemporalAdjusters.lastDayOfMonth()));
    }

    public static LocalDateTime firstDayOfWeek(LocalDateTime dateTime) {
        // DAY_OF_WEEK uses ISO numbering, 1 for Monday to 7 for Sunday, so the week runs from
        // Monday to Sunday and stays within the given date's week.
        return firstDayOfTime(dateTime.with(ChronoField.DAY_OF_WEEK, 1));
    }

    public static LocalDateTime lastDayOfWeek(LocalDateTime dateTime) {
        return lastDayOfTime(dateTime.with(ChronoField.DAY_OF_WEEK, 7));
    }


    public static LocalDateTime firstDayOfTime(LocalDateTime dateTime) {
        // LocalTime.MIN is midnight and LocalTime.MAX is 23:59:59.999999999, so this pair spans a
        // whole day inclusively.
        return LocalDateTime.of(dateTime.toLocalDate(), LocalTime.MIN);
    }

    public static LocalDateTime lastDayOfTime(LocalDateTime dateTime) {
        return LocalDateTime.of(dateTime.toLocalDate(), LocalTime.MAX);
    }

    public static LocalDateTime firstDayOfYear(LocalDateTime dateTime) {
        return firstDayOfTime(dateTime.with(TemporalAdjusters.firstDayOfYear()));
    }

    public static LocalDateTime lastDayOfYear(LocalDateTime dateTime) {
        return lastDayOfTime(dateTime.with(TemporalAdjusters.lastDayOfYear()));
    }

    /**
     * 增加日期
     * @param dateTime
     * @param days
     * @return
     */
    public static LocalDateTime addDays(LocalDateTime dateTime, int days) {
        // A negative amount subtracts its magnitude; for example, -3 moves three days back, the
        // same as plusDays(-3).
        if (days < 0) {
            return dateTime.minusDays(Math.abs(days));
        }
        return dateTime.plusDays(days);
    }

    /**
     * 增加月份
     * @param dateTime
     * @param months
     * @return
     */
    public static LocalDateTime addMonths(LocalDateTime dateTime, int months) {
        if (months < 0) {
            return dateTime.minusMonths(Math.abs(months));
        }
        return dateTime.plusMonths(months);
    }

    /**
     * 增加年
     * @param dateTime
     * @param years
     * @return
     */
    public static LocalDateTime addYears(LocalDateTime dateTime, int years) {
        if (years < 0) {
            return dateTime.minusYears(Math.abs(years));
        }
        return dateTime.plusYears(years);
    }

    /**
     * 增加小时
     * @param dateTime
     * @param hours
     * @return
     */
    public static LocalDateTime addHours(LocalDateTime dateTime, int hours) {
        if (hours < 0) {
            return dateTime.minusHours(Math.abs(hours));
        }
        return dateTime.plusHours(hours);
    }

    /**
     * 增加分钟
     * @param dateTime
     * @param minutes
     * @return
     */
    public static LocalDateTime addMinutes(LocalDateTime dateTime, int minutes) {
        if (minutes < 0) {
            return dateTime.minusMinutes(Math.abs(minutes));
        }
        return dateTime.plusMinutes(minutes);
    }


    /**
     * 增加秒
     * @param dateTime
     * @param seconds
     * @return
     */
    public static LocalDateTime addSeconds(LocalDateTime dateTime, int seconds) {
        if (seconds < 0) {
            return dateTime.minusSeconds(Math.abs(seconds));
        }
        return dateTime.plusSeconds(seconds);
    }

    public static int daysBetween(LocalDateTime startTime, LocalDateTime endTime) {
        // Duration counts exact elapsed time and toDays truncates toward zero: 1 day 23 hours
        // gives 1, and an end before the start gives a negative count.
        Duration duration = Duration.between(startTime, endTime);
        return (int) duration.toDays();
    }

    public static int hoursBetween(LocalDateTime startTime, LocalDateTime endTime) {
        Duration duration = Duration.between(startTime, endTime);
        return (int) duration.toHours();
    }

    public static int minutesBetween(LocalDateTime startTime, LocalDateTime endTime) {
        Duration duration = Duration.between(startTime, endTime);
        return (int) duration.toMinutes();
    }

    public static int secondsBetween(LocalDateTime startTime, LocalDateTime endTime) {
        Duration duration = Duration.between(startTime, endTime);
        // getSeconds returns the whole-second part of the duration, which is cast to int like the
        // other differences.
        return (int) duration.getSeconds();
    }

    /**
     * 返回两个日期之间的差值，按照给定样式返回
     * @param startTime
     * @param endTime
     * @param pattern
     * @return
     */
    public static String betweenToPattern(LocalDateTime startTime, LocalDateTime endTime, String pattern) {
        Duration duration = Duration.between(startTime, endTime);
        // The elapsed time is handed to the inherited format(long, String) as milliseconds.
        long millis = duration.toMillis();
        return format(millis, pattern);
    }


    /**
     * 比较时间
     * @param time1
     * @param time2
     * @return -1 time1 < time2
     *         0 time1 == time2
     *         1 time1 > time2
     */
    public static int compare(LocalDateTime time1, LocalDateTime time2) {
        // A null time1 yields -1 whatever time2 is; otherwise after, equal and before map to 1, 0
        // and -1.
        int result = -1;
        if (time1 != null && time1.isAfter(time2)) {
            result = 1;
        } else if (time1 != null && time1.isEqual(time2)) {
            result = 0;
        }
        return result;
    }

    /**
     * 获取当前周的星期对应的日期
     * @param dateTime
     * @param weekDay
     * @param isStartSunday
     * @return
     */
    public static LocalDateTime getWeekDateTime(LocalDateTime dateTime, int weekDay, boolean isStartSunday) {
        // weekDay is compared with ISO day values, Monday 1 to Sunday 7, and the difference is
        // added as days, keeping the time of day. With isStartSunday false, weekDay 1 becomes 8:
        // from a Wednesday (3) that moves 5 days forward instead of 2 days back.
        if (weekDay == 1 && !isStartSunday) {
            weekDay += 7;
        }
        return addDays(dateTime, weekDay - dateTime.getDayOfWeek().getValue());
    }

    public static LocalDateTime getWeekDateTime(LocalDateTime dateTime, int weekDay) {
        return getWeekDateTime(dateTime, weekDay,false);
    }

}
