/*
 * Stand-in for the platform's OpenAPI data of a request: the API's settings that the gateway keeps
 * in the request's context.
 */
package kd.bos.openapi.kcf.context;

public class OpenApiData {
    private final String supportsMultipleTimeZone;

    public OpenApiData(String supportsMultipleTimeZone) {
        this.supportsMultipleTimeZone = supportsMultipleTimeZone;
    }

    public String getSupportsMultipleTimeZone() {
        return supportsMultipleTimeZone;
    }
}
