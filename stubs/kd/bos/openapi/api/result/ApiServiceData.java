/*
 * Stand-in for the platform's ApiServiceData: the answer of an API service, successful with its
 * data, or failed with a response.
 */
package kd.bos.openapi.api.result;

import kd.bos.openapi.api.model.OpenApiResponse;

public class ApiServiceData<T> {
    private boolean success;
    private T data;
    private OpenApiResponse response;
    private long costTime;

    public static <T> ApiServiceData<T> ofTrue(T data) {
        ApiServiceData<T> serviceData = new ApiServiceData<>();
        serviceData.success = true;
        serviceData.data = data;
        return serviceData;
    }

    public static <T> ApiServiceData<T> ofFalse(OpenApiResponse response, long costTime) {
        ApiServiceData<T> serviceData = new ApiServiceData<>();
        serviceData.response = response;
        serviceData.costTime = costTime;
        return serviceData;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public OpenApiResponse getResponse() {
        return response;
    }
}
