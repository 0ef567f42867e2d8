/*
 * Tests the first OperationAction that ServiceLoader finds, from request to dispatch. An OPERATION
 * API on a business object is refused by the licence check before it reaches a service. A CUSTOM
 * API that names no business object gets past that check and reaches the custom service.
 */
package kd.bos.openapi.action.api.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.kcf.spi.OperationAction;

class OperationActionImplTest extends OpenApiTestSupport {
    /**
     * Takes the first implementation on the classpath; iterator().next() throws
     * NoSuchElementException when none is registered.
     */
    private final OperationAction action = ServiceLoader.load(OperationAction.class).iterator().next();

    @Test
    void aBillApiIsRefusedByTheLicenceCheck() {
        ApiModel api = api("{'url':'/licence/save','apiDefType':'OPERATION','appId':'app','formId':'licence_bill','operation':'save'}", "save");
        OpenApiException e = assertThrows(OpenApiException.class, () -> action.execute(request(api, "{'data':{}}", Collections.emptyMap())));
        assertTrue(e.getMessage().startsWith("No licence"));
    }

    @Test
    void anApiWithNoBizObjectRunsThroughToItsOperation() {
        ApiModel api = api("{'url':'/licence/custom','apiDefType':'CUSTOM','httpMethod':'POST','appId':'app','className':'C','methodName':'m'}");
        assertEquals("CustomApiService", call(action.execute(request(api, "{'data':{}}", Collections.emptyMap()))).get("service"));
    }
}
