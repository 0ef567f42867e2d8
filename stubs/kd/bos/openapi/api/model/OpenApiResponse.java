/*
 * Stand-in for the platform's OpenApiResponse: the data of an answer and its error.
 */
package kd.bos.openapi.api.model;

public class OpenApiResponse {
    private final Object data;
    private final Object error;

    public OpenApiResponse(Object data, Object error) {
        this.data = data;
        this.error = error;
    }

    public Object getData() {
        return data;
    }
}
