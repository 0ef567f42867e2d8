/*
 * Checks that a CUSTOM API is dispatched to CustomApiService in its own app. The call carries the
 * class and method names, the body's data map, the url, the type code and the HTTP method. It also
 * checks that an empty class name, an empty method name or list data is rejected as invalid data.
 */
package kd.bos.openapi.action.api.custom;

import static kd.bos.openapi.common.constant.ApiErrorCode.Data_Invalid;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.base.model.ApiModel;

class ApiCustomTest extends OpenApiTestSupport {

    /**
     * Each test passes its own url, because models are registered and looked up by url.
     */
    private static ApiModel customApi(String url, String className, String methodName) {
        return api("{'url':'" + url + "','apiDefType':'CUSTOM','httpMethod':'POST','appId':'app','className':'" + className
                + "','methodName':'" + methodName + "'}");
    }

    @Test
    void customCallsItsClassAndMethodInItsApp() {
        Map<String, Object> call = call(execute(customApi("/custom/ok", "demo.Hello", "hello"), "{'data':{'name':'World'}}"));
        assertEquals("app", call.get("appId"));
        assertEquals("CustomApiService", call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals("demo.Hello", param.get("className"));
        assertEquals("hello", param.get("methodName"));
        // methodParam is only the body's 'data' object, compared against the same JSON parsed
        // separately.
        assertEquals(read("{'name':'World'}", Map.class), param.get("methodParam"));
        assertEquals("/custom/ok", param.get("url"));
        assertEquals("custom", param.get("apiDefTypeCode"));
        assertEquals("POST", param.get("httpMethod"));
    }

    @Test
    void customRejectsAnEmptyClassOrMethodAndListData() {
        fails(Data_Invalid, "类名不能为空。", () -> execute(customApi("/custom/noclass", "", "m"), "{'data':{}}"));
        fails(Data_Invalid, "方法名不能为空。", () -> execute(customApi("/custom/nomethod", "C", ""), "{'data':{}}"));
        // A list under data is rejected even though it holds a single map.
        fails(Data_Invalid, "请求参数 data 参数类型为 Map", () -> execute(customApi("/custom/list", "C", "m"), "{'data':[{}]}"));
    }
}
