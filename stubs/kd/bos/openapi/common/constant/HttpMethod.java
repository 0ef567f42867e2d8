/*
 * Stand-in for the platform's HttpMethod: the HTTP method an API is called with.
 */
package kd.bos.openapi.common.constant;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE;

    public String getCode() {
        return name();
    }
}
