/*
 * Stand-in for the platform's configuration centre: a tenant's setting is read from the JVM system
 * property of that name.
 */
package kd.bos.openapi.common.util;

public class McConfigUtil {
    public static String getPropertyByCurrTenant(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
