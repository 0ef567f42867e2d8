/*
 * Stand-in for the platform's OpenApiException: an OpenAPI error with its code. The message is
 * formatted with the args only when there are any.
 */
package kd.bos.openapi.common.exception;

import kd.bos.openapi.common.constant.ApiErrorCode;

public class OpenApiException extends RuntimeException {
    private final ApiErrorCode errorCode;

    public OpenApiException(ApiErrorCode errorCode, String message, Object... args) {
        this(null, errorCode, message, args);
    }

    public OpenApiException(Throwable cause, ApiErrorCode errorCode, String message, Object... args) {
        super(args.length == 0 ? message : String.format(message, args), cause);
        this.errorCode = errorCode;
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }
}
