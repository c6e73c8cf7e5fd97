/*
 * Turns assorted date and time values into LocalDateTime, detects the format of a date string by
 * regex, and parses and formats text, all against one shared zone. Every method is static and
 * shares three pieces of state: a converter map keyed by class, an ordered map from patterns to
 * regexes, and the zone. parse(String) finds a pattern with dateToPattern, then reads the text
 * through the synchronized parseToDate. A call to setDateTimeZone changes the results of every
 * later conversion, including those made by converters registered earlier, since they read the
 * field when they run.
 */
package com.belvavia.core.kits;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

public class DateTimeParser {
    /**
     * Used only inside the synchronized parseToDate, which sets its pattern and zone before each
     * parse.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();
    public static String DEF_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Lookup is by exact runtime class, so a subclass without its own entry is not converted;
     * Timestamp, java.sql.Date and Time need their own entries even though they extend Date.
     */
    private static final Map<Class<?>, Function<Object, LocalDateTime>> typeTransData = new HashMap<>();
    /**
     * Insertion order is match order, so the first regex that matches wins. A new pattern from
     * setDatePattern is tried after these, but re-putting an existing key only replaces its regex
     * and keeps its place.
     */
    private static final Map<String, String> patternData = new LinkedHashMap<>();
    private static ZoneId dateTimeZone = ZoneId.systemDefault();

    static {
        typeTransData.put(LocalDateTime.class, (obj) -> (LocalDateTime)obj);
        // Goes through parse(String), so an unrecognized string converts to null.
        typeTransData.put(String.class, obj -> parse(obj.toString()));
        typeTransData.put(Date.class, obj -> LocalDateTime.ofInstant(((Date)obj).toInstant(), dateTimeZone));
        typeTransData.put(Long.class, obj -> LocalDateTime.ofInstant(Instant.ofEpochMilli((Long)obj), dateTimeZone));

        typeTransData.put(Timestamp.class, obj -> LocalDateTime.ofInstant(((Timestamp)obj).toInstant(), dateTimeZone));
        typeTransData.put(java.sql.Date.class, obj -> LocalDateTime.ofInstant(Instant.ofEpochMilli(((java.sql.Date)obj).getTime()), dateTimeZone));
        typeTransData.put(Time.class, obj -> LocalDateTime.ofInstant(Instant.ofEpochMilli(((Time)obj).getTime()), dateTimeZone));
    }

    static {
        patternData.put(DEF_PATTERN, "^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}:\\d{2}:\\d{2}$");
        patternData.put("yyyy-MM-dd HH:mm:ss.SSS", "^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{1,3}$");
        patternData.put("yyyy-MM-dd", "^\\d{4}\\-\\d{2}\\-\\d{2}$");
        patternData.put("yyyy-MM-dd'T'HH:mm:ss.SSS", "^\\d{4}\\-\\d{2}\\-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{1,3}$");
        patternData.put("yyyy-MM-dd HH:mm", "^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}:\\d{2}$");
        patternData.put("yyyy/MM/dd", "^\\d{4}/\\d{2}/\\d{2}$");
        patternData.put("yyyy/MM/dd HH:mm:ss", "^\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}$");
        patternData.put("yyyyMMdd", "^\\d{8}$");
        patternData.put("yyyyMMddHHmmss", "^\\d{14}$");
        patternData.put("yyyy年MM月dd日", "^\\d{4}年\\d{2}月\\d{2}日$");
        patternData.put("yyyy年MM月dd日HH时mm分ss秒", "^\\d{4}年\\d{2}月\\d{2}日\\d{2}时\\d{2}分\\d{2}秒$");
        patternData.put("yyyy年MM月dd日 HH:mm:ss", "^\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}$");
        // Time-only text is parsed by SimpleDateFormat with its date fields left at the epoch
        // defaults.
        patternData.put("HH:mm:ss", "^\\d{2}:\\d{2}:\\d{2}$");
        patternData.put("HH:mm", "^\\d{2}:\\d{2}$");
        patternData.put("yyyy-MM-dd'T'HH:mm", "^\\d{4}\\-\\d{2}\\-\\d{2}T\\d{2}:\\d{2}$");
        patternData.put("yyyy-MM-dd'T'HH:mm:ss", "^\\d{4}\\-\\d{2}\\-\\d{2}T\\d{2}:\\d{2}:\\d{2}$");
    }

    /**
     * Replaces any converter already registered for the same class.
     */
    public static void setTransType(Class<?> clazz, Function<Object, LocalDateTime> fun) {
        typeTransData.put(clazz, fun);
    }

    public static void  setDatePattern(String pattern, String regex) {
        patternData.put(pattern, regex);
    }

    /**
     * Returns null when no converter is registered for the object's exact class; a null argument
     * throws at getClass.
     */
    public static LocalDateTime toDateTime(Object obj) {
        LocalDateTime dt = null;
        for(Class<?> clazz : typeTransData.keySet()) {
            if(clazz == obj.getClass()) {
                dt = typeTransData.get(clazz).apply(obj);
                break;
            }
        }
        return dt;
    }

    public static Date toDate(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(dateTimeZone).toInstant());
    }

    /**
     * Returns an empty string for blank input or when no regex matches.
     */
    public static String dateToPattern(String date) {
        String pattern = "";
        if(StrKit.isNotBlank(date)) {
            for(String key : patternData.keySet()) {
                if(date.matches(patternData.get(key))) {
                    pattern = key;
                    break;
                }
            }
        }

        return pattern;
    }

    /**
     * Falls back to the system zone if the zone was set to null.
     */
    public static LocalDateTime now() {
        if(dateTimeZone != null) {
            return LocalDateTime.now(dateTimeZone);
        }else{
            return LocalDateTime.now();
        }
    }

    public static String nowToString() {
        return format(now(), DEF_PATTERN);
    }

    /**
     * Whole seconds since the epoch, independent of the configured zone.
     */
    public static long nowTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Anything neither after nor equal gives -1, including a null time1.
     */
    public static int compare(LocalDateTime time1, LocalDateTime time2){
        int result = -1;
        if(time1 != null && time1.isAfter(time2)) {
            result = 1;
        }else if(time1 != null && time1.isEqual(time2)){
            result = 0;
        }
        return result;
    }

    /**
     * Null when the text does not fit the pattern.
     */
    public static LocalDateTime parse(String strDate, String pattern) {
        Date date = parseToDate(strDate, pattern);

        if(date != null) {
            return  LocalDateTime.ofInstant(date.toInstant(), dateTimeZone);
        }else{
            return null;
        }
    }

    public static LocalDateTime parse(String dateStr) {
        LocalDateTime result = null;
        if(dateStr == null || "".equals(dateStr)){
            return null;
        }

        dateStr = dateStr.trim();
        // A fraction of one or two digits is padded to milliseconds, so ".5" is read as 500 ms.
        if (dateStr.matches(".*:\\d{2}\\.\\d{1,2}$")) {
            // If the '.' is at index 19, the string is padded to length 23, so ".5" becomes
            // ".500".
            dateStr = StrKit.rightPad(dateStr, dateStr.lastIndexOf('.') + 4, '0');
        }
        String pattern = dateToPattern(dateStr);
        if(StrKit.isNotBlank(pattern)) {
            result = parse(dateStr, pattern);
        }

        return result;
    }

    public static synchronized Date parseToDate(String strDate, String pattern) {
        // The shared formatter is used by one thread at a time, and reads the text in dateTimeZone.
        sdf.applyPattern(pattern);
        sdf.setTimeZone(dateTimeZone != null ? TimeZone.getTimeZone(dateTimeZone) : TimeZone.getDefault());
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(LocalDateTime date) {
        return format(date, DEF_PATTERN);
    }

    /**
     * Pattern letters follow DateTimeFormatter rules, and a new formatter is built on each call.
     */
    public static String format(LocalDateTime date, String pattern){
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String format(Date date, String pattern) {
        return format(LocalDateTime.ofInstant(date.toInstant(), dateTimeZone), pattern);
    }

    public static String format(long millis, String pattern) {
        return format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), dateTimeZone), pattern);
    }

    /**
     * Returns an empty string when the input's format is not recognized or it is null or empty.
     */
    public static String format(String dateStr, String pattern) {
        LocalDateTime dt = parse(dateStr);

        String result = "";
        if(dt != null) {
            result = format(dt, pattern);
        }

        return result;
    }

    public static void setDateTimeZone(ZoneId dateTimeZone) {
        DateTimeParser.dateTimeZone = dateTimeZone;
    }
}
