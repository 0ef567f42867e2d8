/*
 * Base for operations that change a document's status. A subclass names the operation type and the
 * service class. validator rejects forms that lack that operation, and invoke builds a filter
 * param and dispatches it to the service by its simple name.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.BaseFilterApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.BaseFilterParam;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.api.result.BaseFilterItemData;
import kd.bos.openapi.api.result.BaseFilterResult;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * <pre>
 * 状态转换类操作的基类，由子类指定操作类型和对应的api service。
 * </pre>
 */
public abstract class ApiStatusConvert<P extends ApiPlugin> extends AbstractEntryApiOperation<Void, BaseFilterItemData> {

    public ApiStatusConvert(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        if (!hasOp(getOpType())) {
            // The message resource key is the service class's simple name plus "_0", so each
            // service class resolves its own message text.
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%1$s 业务对象未配置 %2$s 操作。", getApiServiceClass().getSimpleName() + "_0", "", api.getFormId(), getOpType()));
        }
    }

    @Override
    public ApiServiceData<BaseFilterItemData> invoke(Void aVoid) {
        return (ApiServiceData<BaseFilterItemData>) DispatchApiServiceHelper.invokeApiService(getApiServiceClass().getSimpleName(), "executeService", getParam());
    }

    protected abstract String getOpType();

    protected abstract Class<? extends BaseFilterApiService<BaseFilterParam<P>, BaseFilterResult>> getApiServiceClass();

    /**
     * Carries the API's plugins, form id, operation number, plugin origin types and options; being
     * protected, subclasses can override it to add fields.
     */
    protected BaseFilterParam<P> getParam() {
        BaseFilterParam<P> param = new BaseFilterParam<>(request);
        param.setPlugins(getApiPlugin());
        // 单据编码
        param.setFormId(api.getFormId());
        // 操作编码
        param.setOperationNumber(api.getOperation());
        param.setPluginOriginTypeMap(api.getPluginOriginTypeMap());
        param.setOptionsMap(api.getOptionsMap());
        return param;
    }

}
