package kd.bos.openapi.action.api.operation;

import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.api.params.ApiQueyParam;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.base.model.ApiResponseModel;

class ApiQueryTest extends OpenApiTestSupport {
    private final ApiModel api = api("{'url':'/query/rules','apiDefType':'OPERATION','formId':'bill_q','operation':'query',"
            + "'responseList':[{'paramName':'number','propName':'number','level':1}]}");

    private Map<String, Object> query(String body, Map<String, String> headers) {
        return param(call(ApiExecute.execute(request(api, body, headers))));
    }

    @Test
    void pageNoDefaultsToOneAndMustBePositive() {
        // A missing pageNo becomes 1. Headers are null here, and the query still runs.
        assertEquals(1, query("{'pageSize':10}", null).get("pageNo"));
        // 0 is out of range and 'x' is not a number, but both give the same range message.
        for (String pageNo : Arrays.asList("0", "'x'")) {
            fails(HTTP_BAD_REQUEST, "页码pageNo的取值范围是[1, 2147483647]的正整数。", () -> query("{'pageSize':10,'pageNo':" + pageNo + "}", null));
        }
    }

    @Test
    void pageSizeIsRequiredAndBoundedByTheSystemParameter() {
        fails(HTTP_BAD_REQUEST, "页大小pageSize不能为空。", () -> query("{}", null));
        // The default upper bound is 10000, so 10001 and 0 both fall outside [1, 10000].
        fails(HTTP_BAD_REQUEST, "页大小pageSize的取值范围是[1, 10000]的正整数。", () -> query("{'pageSize':10001}", null));
        fails(HTTP_BAD_REQUEST, "页大小pageSize的取值范围是[1, 10000]的正整数。", () -> query("{'pageSize':0}", null));
        // With the property at 50, a pageSize of 50 passes, and 51 fails with the range printed
        // from the property.
        System.setProperty("api_query_maxpagesize", "50");
        try {
            assertEquals(50, query("{'pageSize':50}", null).get("pageSize"));
            fails(HTTP_BAD_REQUEST, "页大小pageSize的取值范围是[1, 50]的正整数。", () -> query("{'pageSize':51}", null));
            // A configured maximum of 0 is itself an error, reported even for a valid pageSize of
            // 1.
            System.setProperty("api_query_maxpagesize", "0");
            fails(HTTP_BAD_REQUEST, "参数面板设置最大页大小非法，必须是大于0的正整数。", () -> query("{'pageSize':1}", null));
        } finally {
            // Cleared in finally so the lowered bound cannot leak into other tests.
            System.clearProperty("api_query_maxpagesize");
        }
    }

    @Test
    void orgIdsComeFromTheHeaderBeforeTheData() {
        String body = "{'pageSize':1,'data':{'bos_bdCtrl_useOrgIds':[1]}}";
        // The header's JSON list wins over the data's ids. [2,"3"] gives 2L and 3L, with the
        // string converted. Without the header, the data's [1] is used as longs.
        assertEquals(Arrays.asList(2L, 3L), query(body, Collections.singletonMap("X-BD-CTRL-ORGIDS", "[2,\"3\"]")).get("bosBdCtrlUseOrgIds"));
        assertEquals(Collections.singletonList(1L), query(body, null).get("bosBdCtrlUseOrgIds"));
        // A non-numeric id puts the number parse failure's text inside the message.
        fails(HTTP_BAD_REQUEST, "参数bos_bdCtrl_useOrgIds类型错误：For input string: \"a\"。",
                () -> query("{'pageSize':1,'data':{'bos_bdCtrl_useOrgIds':['a']}}", null));
    }

    @Test
    void anOffsetPastTheIntRangeIsRejected() {
        // Both values are in range on their own, but 300000 pages of 10000 put the offset near
        // three billion, past 2147483647.
        fails(HTTP_BAD_REQUEST, "分页参数[10000, 300000]的数据偏移量超过最大值 2147483647。", () -> query("{'pageNo':300000,'pageSize':10000}", null));
    }

    @Test
    void theQueryIdHeaderAppendsAnIdFieldToACopyOfTheResponseModel() {
        // With X-OpenApi-QueryId true, checkIsQueryId returns a new list: the original number
        // model followed by an id model at level 1. The API's own list keeps its single entry.
        // Without the header, the very same list object is returned.
        ApiQueyParam withId = new ApiQueyParam(request(api, "{}", Collections.singletonMap("X-OpenApi-QueryId", "true")));
        List<ApiResponseModel> models = ApiQuery.checkIsQueryId(withId);
        assertEquals(Arrays.asList("number", "id"), Arrays.asList(models.get(0).getParamName(), models.get(1).getPropName()));
        assertEquals(1, models.get(1).getLevel());
        assertEquals(1, api.getResponseList().size());
        assertSame(api.getResponseList(), ApiQuery.checkIsQueryId(new ApiQueyParam(request(api, "{}", Collections.emptyMap()))));
    }
}
