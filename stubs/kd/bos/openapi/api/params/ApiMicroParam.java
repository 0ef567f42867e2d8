/*
 * Stand-in for the platform's ApiMicroParam: the class and method of a microservice API's call and
 * the request data as JSON.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiMicroParam extends ApiParam {
    private String appId;
    private String className;
    private String methodName;
    private String reqjson;

    public ApiMicroParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setReqjson(String reqjson) {
        this.reqjson = reqjson;
    }
}
