/*
 * Runs the submit operation of a business object through the open API. validator applies the
 * inherited checks first and then rejects objects that have no submit operation. invoke then
 * builds an ApiSubmitParam from the request, the API's plugins, form id, option map and plugin
 * origin types, and dispatches it to SubmitApiService.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.SubmitApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiSubmitParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.api.result.BaseFilterItemData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiSubmit extends AbstractEntryApiOperation<Void, BaseFilterItemData> {

    public ApiSubmit(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        // Inherited parameter checks run first, so a bad or missing parameter is reported before
        // the missing-operation error.
        super.validator();
        if (this.operations.getSubmit() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置提交操作。","ApiSubmit_0", "", this.api.getFormId()));
        }
    }

    @Override
    public ApiServiceData<BaseFilterItemData> invoke(Void aVoid) {
        ApiSubmitParam param = new ApiSubmitParam(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setOptionsMap(this.api.getOptionsMap());
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        // The service is looked up by its simple class name and method name, and the untyped
        // result is cast to the filter-item result type.
        return (ApiServiceData<BaseFilterItemData>) DispatchApiServiceHelper.invokeApiService(SubmitApiService.class.getSimpleName(), "executeService", param);
    }

}
