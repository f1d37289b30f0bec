/*
 * Decides whether a cached image is old enough to fetch again. It also renders a timestamp as a
 * clock time for today or as a date for earlier days.
 */
package com.devlomi.digagility.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time checks and the short time text shown in lists.
 */
public class TimeFormatter {

    /**
     * A user's image is fetched again only after this much time since the last fetch.
     */
    public static final long FETCH_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * The comparison is strict: with lastFetched 0, a now of 3,600,000 gives false and 3,600,001
     * gives true. A lastFetched later than now always gives false.
     */
    public static boolean hasIntervalPassed(long now, long lastFetched) {
        return now - lastFetched > FETCH_INTERVAL_MILLIS;
    }

    /**
     * The clock time for a timestamp of today (e.g. "09:41 AM"), the date otherwise (e.g. "31/12/2020").
     */
    public static String formatTime(long timestamp) {
        // hh is the 12-hour clock, so 13:05 today shows "01:05 PM". Both patterns use the device's
        // default time zone and locale.
        String pattern = DateUtils.isToday(timestamp) ? "hh:mm a" : "dd/MM/yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
