/*
 * Stand-in for the platform's ApiAuditParam.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public class ApiAuditParam extends BaseFilterParam<ApiPlugin> {
    public ApiAuditParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
