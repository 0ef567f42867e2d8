/*
 * Stand-in for the platform's KSQL StringUtil.
 */
package kd.bos.ksql.util;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
