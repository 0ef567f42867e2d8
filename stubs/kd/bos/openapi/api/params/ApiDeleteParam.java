/*
 * Stand-in for the platform's ApiDeleteParam.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public class ApiDeleteParam extends BaseFilterParam<ApiPlugin> {
    public ApiDeleteParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
