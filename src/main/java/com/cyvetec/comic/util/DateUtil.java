package com.cyvetec.comic.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Date helpers. Times are milliseconds; the formatters, isSameDay and isCurrentTimeBetween also
 * take server timestamps, which come in seconds, and scale those to milliseconds first.
 */
public class DateUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtil() {
        //no instance
    }

    /**
     * Values below 10^11 are taken as seconds (10^11 ms is in 1973, 10^11 s is in the year 5138).
     */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA gives Chinese weekday names for EEE.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares local midnights, so 23:59 and 00:01 of the next day count as different days.
        return truncateToDay(toMillis(time1)) == truncateToDay(toMillis(time2));
    }

    /**
     * 截取到天: midnight (local time) of the day of time, in milliseconds.
     */
    public static long truncateToDay(long time) {
        // Uses the device time zone. time must already be in milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getTodayDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static boolean isCurrentTimeBetween(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive.
        return now >= toMillis(startTime) && now <= toMillis(endTime);
    }

    /**
     * The same day as time, moved to a random minute between 19:00 and 21:59.
     */
    public static long withRandomEveningHour(long time) {
        Random random = new Random();
        Calendar calendar = Calendar.getInstance();
        // Takes milliseconds only: unlike the formatters, it does not scale seconds. Seconds and
        // milliseconds stay 0 from truncateToDay.
        calendar.setTimeInMillis(truncateToDay(time));
        // nextInt(3) gives 19, 20 or 21.
        calendar.set(Calendar.HOUR_OF_DAY, 19 + random.nextInt(3));
        calendar.set(Calendar.MINUTE, random.nextInt(60));
        return calendar.getTimeInMillis();
    }

    /**
     * Takes milliseconds only; seconds are not scaled here.
     */
    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The short weekday name, e.g. 周一.
     */
    public static String getShortWeekday(long time) {
        return format("EEE", toMillis(time));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", toMillis(time));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(time));
    }

    /**
     * How long ago time was: 刚刚 within a minute, then minutes and hours, then the date (the year
     * only when it is not this year).
     */
    public static String formatRelativeTime(long time) {
        time = toMillis(time);
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff and also shows 刚刚. The divisions round down,
        // so 90 minutes shows 1小时前.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }
}
