/*
 * Tests ApiStatusConvert through a minimal close operation. The subclass supplies only its op type
 * and its service interface. The base checks that the form has that operation before it dispatches
 * a filter param naming the form and the model's operation.
 */
package kd.bos.openapi.action.api.operation;

import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.api.BaseFilterApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.BaseFilterParam;
import kd.bos.openapi.api.plugin.upper.ApiPlugin;
import kd.bos.openapi.api.result.BaseFilterResult;
import kd.bos.openapi.base.model.ApiModel;

class ApiStatusConvertTest extends OpenApiTestSupport {

    interface CloseApiService extends BaseFilterApiService<BaseFilterParam<ApiPlugin>, BaseFilterResult> {
    }

    static class ApiClose extends ApiStatusConvert<ApiPlugin> {
        ApiClose(OpenApiRequest<Map<String, Object>> request) {
            super(request);
        }

        @Override
        protected String getOpType() {
            return "close";
        }

        @Override
        protected Class<CloseApiService> getApiServiceClass() {
            return CloseApiService.class;
        }
    }

    private static ApiClose close(String formId, String... operations) {
        // The model's operation is 'Close' while the op type is 'close'. The form check goes by
        // the op type, and the param carries the model's name.
        ApiModel api = api("{'url':'/close/" + formId + "','apiDefType':'OPERATION','formId':'" + formId + "','operation':'Close'}", operations);
        return new ApiClose(request(api, "{'data':{}}", Collections.emptyMap()));
    }

    @Test
    void aStatusOperationDispatchesItsFilterParam() {
        ApiClose close = close("close_bill", "close");
        // validator is called by hand before invoke, the same order ApiExecute uses.
        close.validator();
        Map<String, Object> call = call(close.invoke(null));
        assertEquals("CloseApiService", call.get("service"));
        assertEquals("close_bill", param(call).get("formId"));
        assertEquals("Close", param(call).get("operationNumber"));
    }

    @Test
    void aStatusOperationRejectsAFormWithoutIt() {
        // The form has only save, so the close operation is missing and validation fails.
        fails(HTTP_BAD_REQUEST, "open_bill 业务对象未配置 close 操作。", () -> close("open_bill", "save").validator());
    }
}
