/*
 * Forwards a request to a MicroApiservice in the API's configured app. Class name, method name and
 * app id must all be non-empty. The whole request data is then serialized to JSON and sent with
 * them in an ApiMicroParam to the remote executeService method, whose result is returned
 * unchanged.
 */
package kd.bos.openapi.action.api.microservice;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractApiOperation;
import kd.bos.openapi.api.MicroApiservice;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiMicroParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.util.OpenJsonUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiMicroservice extends AbstractApiOperation<Void, Object> {
    /**
     * Resource project name passed to ResManager.loadKDString for this class's error messages.
     */
    private static final String BOS_OPEN_ACTION = "bos-open-action";
    public ApiMicroservice(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public ApiServiceData<Object> invoke(Void aVoid) {
        // 类名
        String className = api.getClassName();
        if (StringUtil.isEmpty(className)) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("类名不能为空。",
                "ApiMicroservice_0", BOS_OPEN_ACTION, new Object[0]));
        }
        // 方法名
        String methodName = api.getMethodName();
        if (StringUtil.isEmpty(methodName)) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("方法名不能为空。",
                "ApiMicroservice_1", BOS_OPEN_ACTION, new Object[0]));
        }
        // appid
        String appId = api.getAppId();
        // The app id is checked here because it picks the app the call is dispatched to. An empty
        // one fails with Data_Invalid.
        if (StringUtil.isEmpty(appId)) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, ResManager.loadKDString("应用不能为空。",
                "ApiMicroservice_2", BOS_OPEN_ACTION, new Object[0]));
        }
        // reqjson
        String reqjson = OpenJsonUtil.toJson(this.request.getData());
        // 参数
        ApiMicroParam param = new ApiMicroParam(this.request);
        param.setAppId(appId);
        param.setClassName(className);
        param.setMethodName(methodName);
        // reqjson holds the entire request data serialized by OpenJsonUtil. The custom API, by
        // contrast, passes only the first data map.
        param.setReqjson(reqjson);
        // 远程调用
        // The dispatched result is cast unchecked and returned as-is. Exceptions from the remote
        // call are not caught here.
        return (ApiServiceData<Object>) DispatchApiServiceHelper
                .invokeApiService(
                        appId,
                        MicroApiservice.class.getSimpleName(),
                        "executeService",
                        new Object[]{param});
    }
}
