/*
 * Runs appendentryrows and deleteentryrows through ApiExecute. Both share one request list with an
 * id key and a rows entry mapped to entryentity. After successful mapping, the service param holds
 * converted values under property names instead of parameter names. A mapping error instead gives
 * a failed result whose response data is the save result built from the per-row errors.
 */
package kd.bos.openapi.action.api.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.model.ApiModel;

class EntryRowsTest extends OpenApiTestSupport {
    /**
     * rows is the parameter name and entryentity the property name. seq and qty belong to that
     * entry through pid 10.
     */
    private static final String REQUEST_LIST = ",'requestList':["
            + "{'id':1,'paramName':'id','propName':'id','paramType':'Integer','level':1,'uniqueKey':true},"
            + "{'id':10,'paramName':'rows','propName':'entryentity','paramType':'Entries','level':1,'dataModel':'EntryProp'},"
            + "{'id':11,'pid':10,'paramName':'seq','propName':'entryentity.seq','paramType':'Integer','level':2,'uniqueKey':true},"
            + "{'id':12,'pid':10,'paramName':'qty','propName':'entryentity.qty','paramType':'Integer','level':2}]}";

    private static ApiModel entryApi(String op) {
        // The url includes the op, so each parameterised run registers its own model.
        return api("{'url':'/rows/" + op + "','apiDefType':'OPERATION','formId':'rows_bill','operation':'" + op + "'" + REQUEST_LIST);
    }

    @ParameterizedTest
    @CsvSource({"appendentryrows,AppendEntryRowsApiService", "deleteentryrows,DeleteEntryRowsApiService"})
    void mappedRowsAndTheKeyMapReachTheParam(String op, String service) {
        Map<String, Object> call = call(execute(entryApi(op), "{'data':[{'id':'5','rows':[{'seq':1,'qty':'3'}]}]}"));
        assertEquals(service, call.get("service"));
        Map<String, Object> param = param(call);
        assertEquals("rows_bill", param.get("formId"));
        // '5' and '3' arrive as the integers 5 and 3, and rows is renamed entryentity.
        assertEquals(read("[{'id':5,'entryentity':[{'seq':1,'qty':3}]}]", List.class), param.get("dataList"));
        // id is the header key and seq the entryentity key, taken from the uniqueKey flags.
        assertEquals(read("{'$':['id'],'entryentity':['seq']}", Map.class), param.get("keyMap"));
    }

    @ParameterizedTest
    @CsvSource({"appendentryrows", "deleteentryrows"})
    void aMappingErrorReturnsTheFailedSaveResult(String op) {
        // The second record's qty 'x' cannot be an Integer, so record 0 passes and record 1 fails.
        ApiServiceData<?> result = execute(entryApi(op), "{'data':[{'id':1,'rows':[{'seq':1,'qty':1}]},{'id':2,'rows':[{'seq':1,'qty':'x'}]}]}");
        assertFalse(result.isSuccess());
        Map<String, Object> saveResult = MAPPER.convertValue(result.getResponse().getData(), Map.class);
        // index 1 is the failed record. Its entry message carries the prefix entryentity[0]:, and
        // its candidate key shows the id as the text '2'.
        assertEquals(read("{'formId':'rows_bill','successCount':1,'failCount':1,'rowErrors':[{'index':1,"
                + "'errors':['entryentity[0]: 参数【rows.qty】的类型为 Integer，而传入值不能转换为该类型。'],"
                + "'candidateKeys':[{'key':'id','value':'2'}]}]}", Map.class), saveResult);
    }
}
