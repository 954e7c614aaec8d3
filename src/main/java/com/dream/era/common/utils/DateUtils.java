package com.dream.era.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts for lists and file names. */
public class DateUtils {
    /** For example "2024-05-01 13:45". */
    public static String formatDateTime(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long durationMs) {
        long s = durationMs / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** For file names, for example "20240501_134500". */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }
}
