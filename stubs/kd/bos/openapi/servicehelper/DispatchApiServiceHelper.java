/*
 * Stand-in for the platform's service dispatcher. The platform's services are not rebuilt: it
 * answers a successful ApiServiceData whose data names the app, service and method it was asked for
 * and holds the params it was handed, so the caller sees what this module built.
 */
package kd.bos.openapi.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.openapi.api.result.ApiServiceData;

public class DispatchApiServiceHelper {

    public static Object invokeApiService(String serviceName, String methodName, Object... params) {
        return invokeApiService((String) null, serviceName, methodName, params);
    }

    public static Object invokeApiService(String appId, String serviceName, String methodName, Object... params) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("appId", appId);
        call.put("service", serviceName);
        call.put("method", methodName);
        call.put("params", Arrays.asList(params));
        return ApiServiceData.ofTrue(call);
    }
}
