/*
 * Stand-in for the platform's BaseFilterParam: the param of a service that runs an operation on the
 * bills a filter selects.
 */
package kd.bos.openapi.api.params;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class BaseFilterParam<P> extends ApiParam {
    private String operationNumber;

    public BaseFilterParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }
}
