/*
 * Tests the checks on an OPERATION API's level-1 request parameters. A required value must be
 * present and not empty, and each value must convert to its declared type. A star value or list
 * data ends the checks early. Missing values give Data_Invalid and wrong types give
 * HTTP_BAD_REQUEST.
 */
package kd.bos.openapi.action.api.operation.upper;

import static kd.bos.openapi.common.constant.ApiErrorCode.Data_Invalid;
import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.base.model.ApiModel;

class ConditionCheckTest extends OpenApiTestSupport {
    private final ApiModel api = api("{'url':'/cond','apiDefType':'OPERATION','formId':'bill_cond','operation':'audit','requestList':["
            + "{'paramName':'numbers','paramType':'Object','level':1,'mustInput':true},"
            + "{'paramName':'qty','paramType':'Integer','level':1,'mustInput':true},"
            + "{'paramName':'date','paramType':'Date','level':1}]}", "audit");

    @Test
    void requiredValuesMustBePresentAndNotEmpty() {
        // An absent key, an empty list, a list of empty strings and an empty string all count as
        // missing numbers.
        for (String numbers : Arrays.asList("", "'numbers':[],", "'numbers':['',''],", "'numbers':'',")) {
            fails(Data_Invalid, "参数【numbers】必填。", () -> execute(api, "{'data':{" + numbers + "'qty':1}}"));
        }
        // One non-empty element is enough for numbers, so the check goes on to the absent qty.
        fails(Data_Invalid, "参数【qty】必填。", () -> execute(api, "{'data':{'numbers':['','a']}}"));
    }

    @Test
    void aStarOrListDataEndsTheChecks() {
        // qty x would fail its type check, so success shows the star stopped the checks; the list
        // data on the next line passes although both required values are missing.
        assertTrue(execute(api, "{'data':{'numbers':'*','qty':'x'}}").isSuccess());
        assertTrue(execute(api, "{'data':[{}]}").isSuccess());
    }

    @Test
    void valuesMustConvertToTheirType() {
        fails(HTTP_BAD_REQUEST, "参数【qty】的类型为 Integer，而传入值不能转换为该类型。", () -> execute(api, "{'data':{'numbers':1,'qty':'x'}}"));
        // A day that the month does not have fails the Date conversion rather than rolling over.
        fails(HTTP_BAD_REQUEST, "参数【date】的类型为 Date，而传入值不能转换为该类型。",
                () -> execute(api, "{'data':{'numbers':1,'qty':1,'date':'2024-02-30'}}"));
    }
}
