/*
 * Stand-in for the platform's OpenApiRequest: the request its OpenAPI gateway hands to the module,
 * with the API it was made to, its headers and its body.
 */
package kd.bos.openapi.api.model;

import java.util.Map;

public class OpenApiRequest<T> {
    private final ServiceApiData serviceApiData;
    private final Map<String, String> requestHeaders;
    private final T data;

    public OpenApiRequest(ServiceApiData serviceApiData, Map<String, String> requestHeaders, T data) {
        this.serviceApiData = serviceApiData;
        this.requestHeaders = requestHeaders;
        this.data = data;
    }

    public ServiceApiData getServiceApiData() {
        return serviceApiData;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public T getData() {
        return data;
    }
}
