/*
 * Stand-in for the platform's OpenAPI DataUtil: value conversions.
 */
package kd.bos.openapi.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DataUtil {
    public static int i(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
    }

    public static String s(Object value) {
        return value == null ? null : value.toString();
    }

    public static String toString(Exception e) {
        return e.toString();
    }

    /**
     * A date passes; a text "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" is read in the given time zone
     * (the JVM's when none is given).
     */
    public static Object validatorDate(Object value, String timezone) {
        if (value == null || value instanceof Date) {
            return value;
        }
        String text = value.toString().trim();
        SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        format.setLenient(false);
        if (StringUtil.isNotEmpty(timezone)) {
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }
}
