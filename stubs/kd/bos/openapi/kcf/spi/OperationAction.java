/*
 * Stand-in for the platform's OperationAction: the service the platform's OpenAPI gateway finds
 * through ServiceLoader and hands each request to.
 */
package kd.bos.openapi.kcf.spi;

import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;

public interface OperationAction {
    ApiServiceData<?> execute(OpenApiRequest<Map<String, Object>> openApiRequest);
}
