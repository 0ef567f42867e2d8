/*
 * Stand-in for the platform's ServiceApiData: the API a request was made to, as the gateway found
 * it (its url, its business object and its app).
 */
package kd.bos.openapi.api.model;

public class ServiceApiData {
    private final String url;
    private final String bizObject;
    private final String appRealId;

    public ServiceApiData(String url, String bizObject, String appRealId) {
        this.url = url;
        this.bizObject = bizObject;
        this.appRealId = appRealId;
    }

    public String getUrl() {
        return url;
    }

    public String getBizObject() {
        return bizObject;
    }

    public String getAppRealId() {
        return appRealId;
    }
}
