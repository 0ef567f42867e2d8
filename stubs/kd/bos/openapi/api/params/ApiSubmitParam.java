/*
 * Stand-in for the platform's ApiSubmitParam.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public class ApiSubmitParam extends BaseFilterParam<ApiPlugin> {
    public ApiSubmitParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
