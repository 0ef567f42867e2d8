/*
 * Deletes business object data through the OpenAPI. validator runs the inherited checks and then
 * requires the form's operations to include a delete operation. invoke builds an ApiDeleteParam
 * with plugins, form id, operation number, plugin origin types and options, dispatches it to
 * DeleteApiService.executeService, and returns the result unchanged.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.DeleteApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiDeleteParam;
import kd.bos.openapi.api.result.ApiDeleteResult;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * 删除操作
 */
public class ApiDelete extends AbstractEntryApiOperation<Void, ApiDeleteResult> {
    public ApiDelete(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        // super.validator() runs first, so its errors come before this one. A missing delete
        // operation is rejected with HTTP_BAD_REQUEST, naming the form id.
        if (this.operations.getDelete() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置删除操作。",
                "ApiDelete_0", "", this.api.getFormId()));
        }
    }

    @Override
    public ApiServiceData<ApiDeleteResult> invoke(Void aVoid) {

        ApiDeleteParam param = new ApiDeleteParam(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        // Unlike the audit parameter, this one also carries the API's configured operation number.
        param.setOperationNumber(this.api.getOperation());
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());

        return (ApiServiceData<ApiDeleteResult>) DispatchApiServiceHelper
                .invokeApiService(
                        DeleteApiService.class.getSimpleName(),
                        "executeService",
                        new Object[]{param});
    }
}
