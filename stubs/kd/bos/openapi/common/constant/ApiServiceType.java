/*
 * Stand-in for the platform's ApiServiceType: the kinds of API definition.
 */
package kd.bos.openapi.common.constant;

public enum ApiServiceType {
    OPERATION("operation"),
    CUSTOM("custom"),
    MICROSERVICE("microservice"),
    SCRIPT("script");

    private final String code;

    ApiServiceType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
