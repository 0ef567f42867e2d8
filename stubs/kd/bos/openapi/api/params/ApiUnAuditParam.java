/*
 * Stand-in for the platform's ApiUnAuditParam.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public class ApiUnAuditParam extends BaseFilterParam<ApiPlugin> {
    public ApiUnAuditParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
