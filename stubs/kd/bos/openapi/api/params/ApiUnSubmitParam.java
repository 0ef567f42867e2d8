/*
 * Stand-in for the platform's ApiUnSubmitParam.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public class ApiUnSubmitParam extends BaseFilterParam<ApiPlugin> {
    public ApiUnSubmitParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
