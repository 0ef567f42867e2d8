/*
 * Runs a custom OpenAPI endpoint by handing the request to a CustomApiService in the API's
 * configured app. invoke first requires a class name, a method name and a Map-shaped data payload.
 * It then packs these with the URL, app id, API definition type code and HTTP method into an
 * ApiCustomParam and dispatches it to the remote executeService method.
 */
package kd.bos.openapi.action.api.custom;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractApiOperation;
import kd.bos.openapi.api.CustomApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiCustomParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * 自定义API
 * @apiNote <p>按配置的类名和方法名调用自定义服务</p>
 */
public class ApiCustom extends AbstractApiOperation<Void, Object> {
    /**
     * Resource project name passed to ResManager.loadKDString for every error message in this
     * class.
     */
    private static final String BOS_OPEN_ACTION = "bos-open-action";
    public ApiCustom(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public ApiServiceData<Object> invoke(Void aVoid) {
        // 类名
        String className = api.getClassName();
        // A blank class name or method name fails the request with Data_Invalid before the payload
        // is read or anything is dispatched.
        if (StringUtil.isEmpty(className)) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("类名不能为空。",
                "ApiCustom_0", BOS_OPEN_ACTION, new Object[0]));
        }
        // 方法名
        String methodName = api.getMethodName();
        if (StringUtil.isEmpty(methodName)) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("方法名不能为空。",
                "ApiCustom_1", BOS_OPEN_ACTION, new Object[0]));
        }
        // A true key in dataPair rejects the call with a message saying the data parameter must be
        // a Map, so only Map-shaped data gets past this point.
        if (this.dataPair.getKey()) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("请求参数 data 参数类型为 Map",
                "ApiCustom_2", BOS_OPEN_ACTION, new Object[0]));
        }
        Map<String, Object> methodParam;
        // An empty value list gives an empty map. Otherwise only the first element is read and
        // cast to a map, so any further elements are ignored.
        if (this.dataPair.getValue().isEmpty()) {
            methodParam = Collections.emptyMap();
        } else {
            methodParam = this.dataPair.getValue().get(0);
        }
        // 参数
        ApiCustomParam param = new ApiCustomParam(this.request);
        param.setUrl(this.api.getUrl());
        param.setAppId(this.api.getAppId());
        param.setClassName(className);
        param.setMethodName(methodName);
        param.setMethodParam(methodParam);
        param.setApiDefTypeCode(this.api.getApiDefType().getCode());
        param.setHttpMethod(this.api.getHttpMethod().getCode());
        // 远程调用
        // The result of executeService, run in the app named by param.getAppId(), is cast
        // unchecked and returned unchanged.
        return (ApiServiceData<Object>) DispatchApiServiceHelper
                .invokeApiService(
                        param.getAppId(),
                        CustomApiService.class.getSimpleName(),
                        "executeService",
                        new Object[]{param});
    }

}
