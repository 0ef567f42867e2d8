/*
 * Stand-in for the platform's ApiDeleteEntryRowsParam: entry rows with the candidate keys that find them.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiDeleteEntryRowsParam<P> extends ApiSaveParam<P> {
    public ApiDeleteEntryRowsParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
