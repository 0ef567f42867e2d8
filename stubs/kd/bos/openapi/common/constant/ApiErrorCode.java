/*
 * Stand-in for the platform's ApiErrorCode: the error codes an OpenAPI answer carries.
 */
package kd.bos.openapi.common.constant;

public enum ApiErrorCode {
    Data_Invalid,
    HTTP_BAD_REQUEST
}
