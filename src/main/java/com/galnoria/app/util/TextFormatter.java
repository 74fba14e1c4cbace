/*
 * Formats distances, speeds, durations and today's date as display strings.
 */
package com.galnoria.app.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFormatter {


    public static String formatDistance(double distance) {
        // One decimal place; DecimalFormat rounds half-even by default, so 1.25 becomes 1.2.
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(distance);
    }

    /**
     * Example: 3725 seconds gives 62 minutes, so 1 hour, 2 minutes and 3725 - 3600 - 120 = 5
     * seconds, "01:02:05"; 360000 seconds or more is capped at "99:59:59".
     */
    public static String formatDuration(int seconds) {
        String time = "00:00:00";

        if (seconds <= 0) {
            return time;
        }

        int minutes = seconds / 60;
        if (minutes < 60) {
            seconds = seconds % 60;
            time = "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
            return time;
        }

        int hours = minutes / 60;
        if (hours > 99) {
            time = "99:59:59";
            return time;
        }

        minutes = minutes % 60;
        seconds = seconds - hours * 3600 - minutes * 60;
        time = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);

        return time;
    }

    public static String padTwoDigits(int num) {
        String result = "";
        // Only 0 to 9 get a leading zero; negative numbers and 10 or more are returned as plain
        // digits.
        if (num >= 0 && num < 10) {
            result += "0" + Integer.toString(num);
        } else {
            result += "" + num;
        }
        return result;
    }


    public static String currentDate() {
        // Uses the default time zone and locale.
        SimpleDateFormat dateForm = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return dateForm.format(new Date());
    }

    //格式化时速显示
    public static String formatSpeed(double speed) {
        String speedStr = "0";
        DecimalFormat df = new DecimalFormat("0.0");
        speedStr=df.format(speed);
        return speedStr;
    }
}
