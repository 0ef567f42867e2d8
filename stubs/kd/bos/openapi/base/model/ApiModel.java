/*
 * Stand-in for the platform's ApiModel: an API's definition as the platform caches it. The gateway
 * stand-in (the example) and the tests fill it from JSON.
 */
package kd.bos.openapi.base.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.openapi.common.constant.ApiServiceType;
import kd.bos.openapi.common.constant.HttpMethod;

public class ApiModel {
    private String url;
    private ApiServiceType apiDefType;
    private HttpMethod httpMethod;
    private String appId;
    private String formId;
    private String operation;
    private String className;
    private String methodName;
    private List<ApiRequestModel> requestList = new ArrayList<>();
    private List<ApiResponseModel> responseList = new ArrayList<>();
    private List<String> apiPlugin = new ArrayList<>();
    private Map<String, Integer> pluginOriginTypeMap = new HashMap<>();
    private Map<String, String> optionsMap = new HashMap<>();
    private Integer maxEntrySize = 0;
    private String orderBy;
    private boolean dyObjResult;
    private Set<String> selectSet;
    private String querySelect;

    public String getUrl() {
        return url;
    }

    public ApiServiceType getApiDefType() {
        return apiDefType;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getAppId() {
        return appId;
    }

    public String getFormId() {
        return formId;
    }

    public String getOperation() {
        return operation;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<ApiRequestModel> getRequestList() {
        return requestList;
    }

    public List<ApiResponseModel> getResponseList() {
        return responseList;
    }

    public List<String> getApiPlugin() {
        return apiPlugin;
    }

    public Map<String, Integer> getPluginOriginTypeMap() {
        return pluginOriginTypeMap;
    }

    public Map<String, String> getOptionsMap() {
        return optionsMap;
    }

    public Integer getMaxEntrySize() {
        return maxEntrySize;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public boolean isDyObjResult() {
        return dyObjResult;
    }

    public Set<String> getSelectSet() {
        return selectSet;
    }

    public String getQuerySelect() {
        return querySelect;
    }
}
