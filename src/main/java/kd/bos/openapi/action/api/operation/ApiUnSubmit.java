/*
 * Exposes the withdraw-submission operation through the open API. validator first applies the
 * inherited parameter checks and then rejects business objects that have no unsubmit operation
 * configured. invoke builds an ApiUnSubmitParam from the request together with the API's plugins,
 * form id, plugin origin types and options, and passes it to UnSubmitApiService.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.UnSubmitApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiUnSubmitParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.api.result.BaseFilterItemData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * @desp 撤销提交
 */
public class ApiUnSubmit extends AbstractEntryApiOperation<Void, BaseFilterItemData> {

    public ApiUnSubmit(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        // The operations checked here were loaded for the form's entity type when the object was
        // constructed, so a missing entry fails with HTTP_BAD_REQUEST naming the form id.
        if (this.operations.getUnSubmit() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置撤销操作。","ApiUnSubmit_0", "", this.api.getFormId()));

        }
    }

    @Override
    public ApiServiceData<BaseFilterItemData> invoke(Void aVoid) {
        ApiUnSubmitParam param = new ApiUnSubmitParam(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());
        // The service is resolved by simple class name plus method name, and the untyped result is
        // cast to the filter-item result type.
        return (ApiServiceData<BaseFilterItemData>) DispatchApiServiceHelper.invokeApiService(UnSubmitApiService.class.getSimpleName(), "executeService", param);
    }

}
