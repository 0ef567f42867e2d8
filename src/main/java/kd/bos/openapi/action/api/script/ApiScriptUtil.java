/*
 * Checks a script API's request data against its declared level-1 request parameters: a required
 * one that is missing or an empty string is invalid data, and a value that its declared type cannot
 * convert is a bad request.
 */
package kd.bos.openapi.action.api.script;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.base.model.ApiRequestModel;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.DataType;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.util.CollectionUtil;
import kd.bos.openapi.common.util.StringUtil;

public class ApiScriptUtil {
    private static final String BOS_OPEN_ACTION = "bos-open-action";

    public static void validator(Map<String, Object> requestData, List<ApiRequestModel> requestList) {
        if (CollectionUtil.isEmpty(requestList)) {
            return;
        }
        for (ApiRequestModel model : requestList) {
            if (model.getLevel() != 1) {
                continue;
            }
            Object value = requestData.get(model.getParamName());
            if (model.isMustInput() && (value == null || value instanceof String && StringUtil.isEmpty((String) value))) {
                throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("参数【%s】必填。", "ApiScriptUtil_0", BOS_OPEN_ACTION), model.getParamName()));
            }
            try {
                DataType.getByType(model.getParamType()).validator(value);
            } catch (Exception e) {
                throw new OpenApiException(e, ApiErrorCode.HTTP_BAD_REQUEST, String.format(ResManager.loadKDString("参数【%1$s】的类型为 %2$s，而传入值不能转换为该类型。", "ApiScriptUtil_1", BOS_OPEN_ACTION), model.getParamName(), model.getParamType()));
            }
        }
    }
}
