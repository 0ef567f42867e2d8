/*
 * Stand-in for the platform's ApiScriptParam: a script API's request.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiScriptParam extends ApiParam {
    public ApiScriptParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
