/*
 * Stand-in for the platform's OpenApiOperateTimeZoneEnum: an API's time zone setting, which either
 * follows the system parameter or says itself whether the API supports multiple time zones.
 */
package kd.bos.openapi.common.model;

public enum OpenApiOperateTimeZoneEnum {
    FOLLOW_SYSTEM("0"),
    SUPPORTED("1"),
    UNSUPPORTED("2");

    private final String value;

    OpenApiOperateTimeZoneEnum(String value) {
        this.value = value;
    }

    public static boolean supportsMultipleTimeZone(String apiSetting, String sysParam) {
        if (SUPPORTED.value.equals(apiSetting)) {
            return true;
        }
        return !UNSUPPORTED.value.equals(apiSetting) && Boolean.parseBoolean(sysParam);
    }
}
