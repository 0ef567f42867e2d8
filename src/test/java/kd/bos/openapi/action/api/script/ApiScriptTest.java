/*
 * Tests that a SCRIPT API checks its level-1 parameters and then hands the whole request on to
 * ScriptApiService. A required value must be present and non-empty, and a value must convert to
 * its type.
 */
package kd.bos.openapi.action.api.script;

import static kd.bos.openapi.common.constant.ApiErrorCode.Data_Invalid;
import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.base.model.ApiModel;

class ApiScriptTest extends OpenApiTestSupport {
    /**
     * deep is required but sits at level 2, and the passing request below leaves it out, so it is
     * not checked at the body's top level.
     */
    private final ApiModel api = api("{'url':'/script','apiDefType':'SCRIPT','requestList':["
            + "{'paramName':'name','paramType':'String','level':1,'mustInput':true},"
            + "{'paramName':'count','paramType':'Integer','level':1},"
            + "{'paramName':'deep','paramType':'Integer','level':2,'mustInput':true}]}");

    @Test
    void scriptHandsOnTheRequest() {
        Map<String, Object> call = call(execute(api, "{'name':'n','count':'2'}"));
        assertEquals("ScriptApiService", call.get("service"));
        // The body has no data wrapper and reaches the request unchanged, with count still the
        // string 2 after it passed the Integer check.
        assertEquals(read("{'name':'n','count':'2'}", Map.class), ((Map<?, ?>) param(call).get("request")).get("data"));
    }

    @Test
    void scriptRejectsAMissingOrMistypedParameter() {
        fails(Data_Invalid, "参数【name】必填。", () -> execute(api, "{'count':1}"));
        fails(Data_Invalid, "参数【name】必填。", () -> execute(api, "{'name':''}"));
        fails(HTTP_BAD_REQUEST, "参数【count】的类型为 Integer，而传入值不能转换为该类型。", () -> execute(api, "{'name':'n','count':'x'}"));
    }
}
