/*
 * One static helper that turns a timestamp string in seconds into formatted text.
 */
package com.quanobex.multileagues.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateTimeUtility {

    /**
     * Formats a Unix time in seconds ("1700000000") with the given SimpleDateFormat pattern in the
     * default time zone. Digits are always Latin (Locale.US), since the result also serves as a
     * cache key. Returns "" when timeStamp is null or not a number.
     */
    public static String convertTimeStampToDate(String timeStamp, String pattern) {
        if (timeStamp == null) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed first, so " 1700000000 " parses, while "17e8" or ""
            // throws and falls to the catch.
            long seconds = Long.parseLong(timeStamp.trim());
            // A new formatter is made on each call, since SimpleDateFormat keeps mutable state. An
            // invalid pattern throws IllegalArgumentException, which is not caught here.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Converts seconds to milliseconds: 1700000000 becomes 1700000000000L.
            return format.format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
