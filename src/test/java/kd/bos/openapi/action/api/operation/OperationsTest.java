/*
 * Runs OPERATION APIs through execute and checks which service each reaches and what its param
 * carries. operationApi builds each API's JSON from its form id and operation. Its trailing keys
 * are the operations the form offers, as the rejection test shows by leaving out the one the API
 * calls. Save, query and the five status operations each fill their own param fields. A form that
 * lacks the called operation, or an operation outside these, is answered with HTTP_BAD_REQUEST.
 */
package kd.bos.openapi.action.api.operation;

import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.kcf.context.OpenApiContext;

class OperationsTest extends OpenApiTestSupport {

    private static ApiModel operationApi(String formId, String op, String extra, String... operations) {
        // extra is spliced in right after the operation field, so a non-empty value must begin
        // with a comma.
        return api("{'url':'/" + formId + "','apiDefType':'OPERATION','formId':'" + formId + "','operation':'" + op + "'" + extra + "}", operations);
    }

    @Test
    void saveDispatchesTheRecordsWithTheInputParameters() {
        ApiModel api = operationApi("bill_save", "save", ",'optionsMap':{'o':'1'}", "save");
        // The third map set on the context is what the save param carries as inputParam below.
        OpenApiContext.set(null, Collections.emptyMap(), Collections.singletonMap("lang", "zh"));
        Map<String, Object> call = call(execute(api, "{'data':[{'number':'B1'},{'number':'B2'}]}"));
        assertEquals("SaveApiService", call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals(read("[{'number':'B1'},{'number':'B2'}]", List.class), param.get("dataList"));
        assertEquals(Collections.singletonMap("lang", "zh"), param.get("inputParam"));
        assertEquals(Collections.singletonMap("o", "1"), param.get("optionsMap"));
    }

    @Test
    void queryDispatchesItsPagingAndSettings() {
        ApiModel api = operationApi("bill_query", "query", ",'orderBy':'number desc','apiPlugin':['p1']");
        // The org id arrives as the string 7 and must come out as the Long 7 in
        // bosBdCtrlUseOrgIds, while orderBy and apiPlugin reappear as orderBys and plugins.
        Map<String, Object> call = call(execute(api, "{'pageNo':3,'pageSize':20,'data':{'bos_bdCtrl_useOrgIds':['7']}}"));
        assertEquals("QueryApiService", call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals("bill_query", param.get("formId"));
        assertEquals("number desc", param.get("orderBys"));
        assertEquals(Collections.singletonList("p1"), param.get("plugins"));
        assertEquals(3, param.get("pageNo"));
        assertEquals(20, param.get("pageSize"));
        assertEquals(Collections.singletonList(7L), param.get("bosBdCtrlUseOrgIds"));
    }

    /**
     * The operation's name is matched ignoring case.
     */
    @ParameterizedTest
    @CsvSource({"DELETE,DeleteApiService", "Audit,AuditApiService", "unaudit,UnAuditApiService",
        "submit,SubmitApiService", "UnSubmit,UnSubmitApiService"})
    void statusOperationsDispatchTheirParam(String op, String service) {
        // The API keeps the operation's case while the form offers it in lower case, so for
        // example Audit still finds the audit operation.
        ApiModel api = operationApi("bill_" + op, op, ",'apiPlugin':['p1'],'optionsMap':{'o':'1'},'pluginOriginTypeMap':{'p1':2}",
                op.toLowerCase());
        Map<String, Object> call = call(execute(api, "{'data':{'number':'B1'}}"));
        assertEquals(service, call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals("bill_" + op, param.get("formId"));
        assertEquals(Collections.singletonList("p1"), param.get("plugins"));
        assertEquals(Collections.singletonMap("o", "1"), param.get("optionsMap"));
        assertEquals(Collections.singletonMap("p1", 2), param.get("pluginOriginTypeMap"));
        // Only the DELETE case expects operationNumber, holding the name as given; every other
        // status operation leaves it null.
        assertEquals("DELETE".equals(op) ? op : null, param.get("operationNumber"));
    }

    @ParameterizedTest
    @CsvSource({"save,保存", "delete,删除", "audit,审核", "unaudit,反审核", "submit,提交", "unsubmit,撤销"})
    void operationsRejectAFormWithoutTheirOperation(String op, String name) {
        List<String> others = Arrays.asList("save", "delete", "audit", "unaudit", "submit", "unsubmit");
        // The form offers the five other operations, so only the one this API calls is missing.
        ApiModel api = operationApi("lacks_" + op, op, "", others.stream().filter(it -> !it.equals(op)).toArray(String[]::new));
        fails(HTTP_BAD_REQUEST, "lacks_" + op + " 业务对象未配置" + name + "操作。", () -> execute(api, "{'data':{}}"));
    }

    @Test
    void anUnknownOperationIsABadRequest() {
        // close is registered on the form, yet the call still fails, so offering an operation is
        // not enough for one outside those dispatched above.
        ApiModel api = operationApi("bill_close", "close", "", "close");
        fails(HTTP_BAD_REQUEST, "不支持的操作 close。", () -> execute(api, "{}"));
    }
}
