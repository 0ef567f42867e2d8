/*
 * Stand-in for the platform's DynamicPropertyUtil: tells entries from other properties by the
 * property's simple class name.
 */
package kd.bos.openapi.base.util;

public class DynamicPropertyUtil {
    /**
     * A real entry: an entry or a sub-entry.
     */
    public static boolean isEntry(String dataModel) {
        return "EntryProp".equals(dataModel) || "SubEntryProp".equals(dataModel);
    }

    /**
     * Entry-like: a real entry, or a multi-select base data property, which holds rows too.
     */
    public static boolean isEntry2(String dataModel) {
        return isEntry(dataModel) || "MulBasedataProp".equals(dataModel);
    }
}
