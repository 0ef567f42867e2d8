/*
 * Stand-in for the base of the platform's API params: the request, and the form, plugins and options
 * of the API that a param carries to the platform's service.
 */
package kd.bos.openapi.api.params;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiParam {
    private final OpenApiRequest<Map<String, Object>> request;
    private String formId;
    private List<String> plugins;
    private Map<String, Integer> pluginOriginTypeMap;
    private Map<String, String> optionsMap;

    public ApiParam(OpenApiRequest<Map<String, Object>> request) {
        this.request = request;
    }

    public OpenApiRequest<Map<String, Object>> getRequest() {
        return request;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setPlugins(List<String> plugins) {
        this.plugins = plugins;
    }

    public void setPluginOriginTypeMap(Map<String, Integer> pluginOriginTypeMap) {
        this.pluginOriginTypeMap = pluginOriginTypeMap;
    }

    public void setOptionsMap(Map<String, String> optionsMap) {
        this.optionsMap = optionsMap;
    }
}
