/*
 * Stand-in for the platform's OpenAPI StringUtil.
 */
package kd.bos.openapi.common.util;

public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
