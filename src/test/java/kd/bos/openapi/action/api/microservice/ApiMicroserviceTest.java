/*
 * Checks that a MICROSERVICE API sends the whole request body, extra keys included, to
 * MicroApiservice as one JSON string. It also checks that an API without an app id is invalid
 * data.
 */
package kd.bos.openapi.action.api.microservice;

import static kd.bos.openapi.common.constant.ApiErrorCode.Data_Invalid;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;

class ApiMicroserviceTest extends OpenApiTestSupport {

    @Test
    void microserviceSendsTheWholeRequestAsJson() {
        Map<String, Object> call = call(execute(api("{'url':'/micro/ok','apiDefType':'MICROSERVICE','appId':'app','className':'C','methodName':'m'}"),
                "{'data':{'a':1},'extra':true}"));
        assertEquals("app", call.get("appId"));
        assertEquals("MicroApiservice", call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals("C", param.get("className"));
        assertEquals("m", param.get("methodName"));
        // The expected string keeps the body's key order: data comes before extra.
        assertEquals("{\"data\":{\"a\":1},\"extra\":true}", param.get("reqjson"));
    }

    @Test
    void microserviceRejectsAnEmptyApp() {
        // The model has no appId key at all, and the body is empty.
        fails(Data_Invalid, "应用不能为空。", () -> execute(api("{'url':'/micro/noapp','apiDefType':'MICROSERVICE','className':'C','methodName':'m'}"), "{}"));
    }
}
