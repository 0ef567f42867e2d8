/*
 * Stand-in for the platform's resource manager: the platform looks a text up by key and project in
 * the user's language; here the given text is used, formatted with the args when there are any.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
