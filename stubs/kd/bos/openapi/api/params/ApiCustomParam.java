/*
 * Stand-in for the platform's ApiCustomParam: the class, method and payload of a custom API's call.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiCustomParam extends ApiParam {
    private String url;
    private String appId;
    private String className;
    private String methodName;
    private Map<String, Object> methodParam;
    private String apiDefTypeCode;
    private String httpMethod;

    public ApiCustomParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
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

    public void setMethodParam(Map<String, Object> methodParam) {
        this.methodParam = methodParam;
    }

    public void setApiDefTypeCode(String apiDefTypeCode) {
        this.apiDefTypeCode = apiDefTypeCode;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }
}
