/*
 * Runs an open API request: picks the operation for the API's definition, validates the request
 * with it and invokes it. Custom, microservice and script APIs have their own operation; an
 * operation API is matched by its operation name, ignoring case. An operation it does not know is
 * a bad request.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.custom.ApiCustom;
import kd.bos.openapi.action.api.microservice.ApiMicroservice;
import kd.bos.openapi.action.api.operation.upper.AbstractApiOperation;
import kd.bos.openapi.action.api.script.ApiScript;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.dataservice.OpenApiDataUtil;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.ApiOperationType;
import kd.bos.openapi.common.exception.OpenApiException;

public class ApiExecute {

    /**
     * Builds the operation for the request, then runs its validator, and calls invoke only if
     * validation passes. invoke gets null because the operation's input type here is Void. An
     * OpenApiException from either step reaches the caller unchanged.
     */
    public static ApiServiceData<?> execute(OpenApiRequest<Map<String, Object>> request) {
        AbstractApiOperation<Void, ?> operation = getOperation(request);
        operation.validator();
        return operation.invoke(null);
    }

    /**
     * Looks up the API model again by the request's url, the same key the AbstractApiOperation
     * constructor uses. The choice of operation depends entirely on the model cached under that
     * url.
     */
    private static AbstractApiOperation<Void, ?> getOperation(OpenApiRequest<Map<String, Object>> request) {
        ApiModel api = OpenApiDataUtil.getApiModelFromCache(request.getServiceApiData().getUrl());
        // The definition type is checked first. Custom, microservice and script APIs return here
        // without looking at the operation name. Every other type breaks out of this switch and
        // goes on to the name match below.
        switch (api.getApiDefType()) {
            case CUSTOM:
                return new ApiCustom(request);
            case MICROSERVICE:
                return new ApiMicroservice(request);
            case SCRIPT:
                return new ApiScript(request);
            default:
                break;
        }
        // Scans every ApiOperationType and compares its op with the model's operation, ignoring
        // case. This is how EntryRowsTest reaches ApiAppendEntryRows with 'appendentryrows'.
        for (ApiOperationType type : ApiOperationType.values()) {
            if (!type.getOp().equalsIgnoreCase(api.getOperation())) {
                continue;
            }
            // A matched type without a case here hits default, and the scan goes on with the next
            // constant. If nothing returns, control falls through to the exception.
            switch (type) {
                case SAVE:
                    return new ApiSave(request);
                case QUERY:
                    return new ApiQuery(request);
                case DELETE:
                    return new ApiDelete(request);
                case AUDIT:
                    return new ApiAudit(request);
                case UNAUDIT:
                    return new ApiUnAudit(request);
                case SUBMIT:
                    return new ApiSubmit(request);
                case UNSUBMIT:
                    return new ApiUnSubmit(request);
                case APPENDENTRYROWS:
                    return new ApiAppendEntryRows(request);
                case DELETEENTRYROWS:
                    return new ApiDeleteEntryRows(request);
                default:
                    break;
            }
        }
        // The unsupported operation name is passed as the exception's argument for the message's
        // %s placeholder.
        throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                ResManager.loadKDString("不支持的操作 %s。", "ApiExecute_0", "bos-open-action"), api.getOperation());
    }
}
