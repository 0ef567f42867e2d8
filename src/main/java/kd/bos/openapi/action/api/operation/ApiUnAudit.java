/*
 * Runs the unaudit operation of a business object through the open API. validator applies the
 * inherited checks and then rejects objects that have no unaudit operation. invoke fills an
 * ApiUnAuditParam with the request, plugins, form id, plugin origin types and options, then
 * dispatches it to UnAuditApiService.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.UnAuditApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiUnAuditParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.api.result.BaseFilterItemData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiUnAudit extends AbstractEntryApiOperation<Void, BaseFilterItemData> {

    public ApiUnAudit(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        // Only the presence of an unaudit entry in the operations loaded for the form's entity
        // type is checked. A null entry fails with HTTP_BAD_REQUEST naming the form id.
        if (this.operations.getUnAudit() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置反审核操作。", "ApiUnAudit_0", "", this.api.getFormId()));

        }
    }

    @Override
    public ApiServiceData<BaseFilterItemData> invoke(Void aVoid) {
        ApiUnAuditParam param = new ApiUnAuditParam(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());
        // Dispatch goes by the service's simple class name and the method name executeService; the
        // returned object is cast unchecked to the expected result type.
        return (ApiServiceData<BaseFilterItemData>) DispatchApiServiceHelper.invokeApiService(UnAuditApiService.class.getSimpleName(), "executeService", param);
    }

}
