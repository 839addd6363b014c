/*
 * Turns raw numbers into display strings: byte counts into megabytes with two decimals, and epoch
 * milliseconds into day-month-year text.
 */
package com.game.booster.gamebooster212.model;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    public static String formatSize(long totalBytes) {
        // Divides by 1024 twice, so 1572864 bytes gives 1.5 and prints as "1.50 MB"; the decimal
        // separator follows the default locale.
        double totalMegabytes = totalBytes / 1024.0 / 1024.0;
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(totalMegabytes) + " MB";
    }

    public static String formatDate(long date) {
        Date dateLaunch = new Date(date);
        // Formatting uses the device's default time zone, with a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(dateLaunch);
    }
}
