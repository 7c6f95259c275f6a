package com.lanrelio.apps.android.medicineclassroom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's ISO times ("2017-05-03T08:12:34.000Z") as they were written, without a
 * time zone shift.
 */
public class DateUtil {
    private static final String[] STYLES = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM-dd HH:mm"};

    /**
     * style indexes STYLES. A null time gives "", a time that cannot be read is returned as is.
     */
    public static String getDateString(String createdAt, int style) {
        if (createdAt == null) {
            return "";
        }
        try {
            String time = createdAt.replace('T', ' ');
            SimpleDateFormat in = new SimpleDateFormat(STYLES[0], Locale.CHINA);
            return new SimpleDateFormat(STYLES[style], Locale.CHINA).format(in.parse(time.substring(0, Math.min(19, time.length()))));
        } catch (ParseException e) {
            return createdAt;
        }
    }
}
