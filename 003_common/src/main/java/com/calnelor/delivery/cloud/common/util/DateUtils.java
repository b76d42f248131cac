/*
 * Converts between text, java.util.Date and the java.time types. The forms without a pattern use
 * PATTERN_DATETIME. A null value given to format yields null, and blank text given to a parse
 * method yields null or empty. Each call builds its own formatter, so no formatter is shared
 * between threads. toLocalDate picks its pattern from the trimmed length, and toJavaDate tries two
 * patterns in turn.
 */
package com.calnelor.delivery.cloud.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Optional;

/**
 * Date formatting and parsing in the system time zone; "yyyy-MM-dd HH:mm:ss" unless a pattern is
 * given.
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";

    public static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time.
     */
    public static String format() {
        return format(LocalDateTime.now());
    }

    /**
     * The current time.
     */
    public static String format(String pattern) {
        return format(LocalDateTime.now(), pattern);
    }

    public static String format(LocalDate localDate, String pattern) {
        return localDate == null ? null : localDate.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String format(LocalDateTime localDateTime) {
        return format(localDateTime, PATTERN_DATETIME);
    }

    public static String format(LocalDateTime localDateTime, String pattern) {
        return localDateTime == null ? null : localDateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String format(Date date) {
        return format(date, PATTERN_DATETIME);
    }

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call, because instances of that class are not thread-safe.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static Date toDate(LocalDateTime localDateTime) {
        // Uses the system zone; a null argument throws NullPointerException here, unlike the
        // format methods.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or else "yyyy-MM-dd"; empty when neither fits.
     */
    public static Optional<Date> toJavaDate(String text) {
        if (StringUtils.isBlank(text)) {
            return Optional.empty();
        }
        // The longer pattern comes first because SimpleDateFormat.parse accepts a matching prefix.
        // A text with date and time, parsed with the date pattern first, would succeed and lose
        // its time. A date-only text fails the datetime pattern and falls through to the date one.
        for (String pattern : new String[]{PATTERN_DATETIME, PATTERN_DATE}) {
            try {
                return Optional.of(new SimpleDateFormat(pattern).parse(text.trim()));
            } catch (ParseException e) {
                // next pattern
            }
        }
        return Optional.empty();
    }

    /**
     * "yyyy-MM-dd", or "yyyyMMdd" for eight characters; null for blank text.
     */
    public static LocalDate toLocalDate(String text) {
        // The length is taken after trimming. Eight characters of digits use yyyyMMdd, and ten
        // characters with dashes use yyyy-MM-dd. Blank text has length 0, takes the dash pattern
        // and then returns null.
        return toLocalDate(text, StringUtils.length(StringUtils.trim(text)) == 8 ? "yyyyMMdd" : PATTERN_DATE);
    }

    public static LocalDate toLocalDate(String text, String pattern) {
        // Text that does not fit the pattern throws DateTimeParseException rather than returning
        // null.
        return StringUtils.isBlank(text) ? null : LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; null for blank text.
     */
    public static LocalDateTime toLocalDateTime(String text) {
        return toLocalDateTime(text, PATTERN_DATETIME);
    }

    public static LocalDateTime toLocalDateTime(String text, String pattern) {
        return StringUtils.isBlank(text) ? null : LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDateTime toLocalDateTime(long millis) {
        // Read in the system zone, so the same millis give different wall-clock times on hosts set
        // to different zones.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
