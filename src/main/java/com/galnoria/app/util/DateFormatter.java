/*
 * Formats epoch-millisecond timestamps as date-time or date strings in the default time zone,
 * treating 0 as the current time.
 */
package com.galnoria.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String formatDateTime(long date) {
        Date dateTime;
        if (date == 0) {
            dateTime = new Date();
        } else {
            dateTime = new Date(date);
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(dateTime);
    }

    public static String formatDate(long date) {
        Date dateTime;
        if (date == 0) {
            dateTime = new Date();
        } else {
            dateTime = new Date(date);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(dateTime);
    }
}
