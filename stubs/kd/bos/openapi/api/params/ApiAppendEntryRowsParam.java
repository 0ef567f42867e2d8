/*
 * Stand-in for the platform's ApiAppendEntryRowsParam: entry rows with the candidate keys that find them.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiAppendEntryRowsParam<P> extends ApiSaveParam<P> {
    public ApiAppendEntryRowsParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }
}
