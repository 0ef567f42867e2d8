/*
 * Audits business object data through the OpenAPI. validator runs the inherited checks and then
 * requires the form's operations to include an audit operation. invoke builds an ApiAuditParam
 * with plugins, form id, plugin origin types and options, dispatches it to
 * AuditApiService.executeService, and returns the result unchanged.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.AuditApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiAuditParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.api.result.BaseFilterItemData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * 审核操作
 */
public class ApiAudit extends AbstractEntryApiOperation<Void, BaseFilterItemData> {
    public ApiAudit(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        // Without a configured audit operation the request is rejected with HTTP_BAD_REQUEST. The
        // form id fills the %s in the message.
        if (this.operations.getAudit() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置审核操作。",
                "ApiAudit_0", "", this.api.getFormId()));
        }
    }
    @Override
    public ApiServiceData<BaseFilterItemData> invoke(Void aVoid) {

        // Only the request, plugins and configuration go into the parameter. No data-mapping step
        // runs here, unlike the entry-row APIs.
        ApiAuditParam param = new ApiAuditParam(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());
        return (ApiServiceData<BaseFilterItemData>) DispatchApiServiceHelper
                .invokeApiService(
                        AuditApiService.class.getSimpleName(),
                        "executeService",
                        new Object[]{param});
    }
}
