/*
 * Tests ApiSave's candidate-key rules and its entry row limits. getJudgeKey groups unique-key
 * parameters by entry, with '$' standing for the header, and rejects an entry key whose parent is
 * not entry-like. checkRepeatJudgeKey rejects duplicate keys only when the judgeKeyRepeatCheck
 * user option is true, and compares entry keys only within one record. The row-limit tests run a
 * save through ApiExecute, with maxEntrySize set or with the OpenApi.EntryRowsForPropChanged
 * property.
 */
package kd.bos.openapi.action.api.operation;

import static kd.bos.openapi.common.constant.ApiErrorCode.Data_Invalid;
import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.api.params.ApiSaveParam;
import kd.bos.openapi.api.params.Option;
import kd.bos.openapi.api.params.SaveParam;
import kd.bos.openapi.api.plugin.ApiSavePlugin;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.base.model.ApiRequestModel;

class ApiSaveTest extends OpenApiTestSupport {
    /**
     * Template for the entry parameter. Its dataModel is filled in per test, to show which parent
     * kinds may hold candidate keys.
     */
    private static final String ENTRY = "{'id':10,'paramName':'entryentity','propName':'entryentity','paramType':'Entries','level':1,'dataModel':'%s'}";

    /**
     * Three models: the header key number, the entry, and a level-2 key seq whose pid 10 points at
     * the entry.
     */
    private static List<ApiRequestModel> models(String entryDataModel) {
        return Arrays.asList(read("[{'id':1,'paramName':'number','propName':'number','level':1,'uniqueKey':true},"
                + String.format(ENTRY, entryDataModel) + ","
                + "{'id':11,'pid':10,'paramName':'seq','propName':'entryentity.seq','level':2,'uniqueKey':true}]", ApiRequestModel[].class));
    }

    /**
     * Builds the save param directly, bypassing any request. It sets the records, the key map of
     * an EntryProp entry and the repeat-check option.
     */
    private static ApiSaveParam<ApiSavePlugin> saveParam(String dataList, String judgeKeyRepeatCheck) {
        ApiSaveParam<ApiSavePlugin> param = new ApiSaveParam<>(null);
        param.setDataList(read(dataList, List.class));
        param.setKeyMap(ApiSave.getJudgeKey(models("EntryProp")));
        SaveParam saveParam = new SaveParam();
        saveParam.setUserOptions(Collections.singletonList(new Option("judgeKeyRepeatCheck", judgeKeyRepeatCheck)));
        param.setSaveParam(saveParam);
        return param;
    }

    @Test
    void judgeKeysAreGroupedByEntryAndNeedAnEntryLikeParent() {
        // MulBasedataProp counts as entry-like, so seq is grouped under entryentity. A TextProp
        // parent makes seq unusable as a key.
        assertEquals(read("{'$':['number'],'entryentity':['seq']}", Map.class), ApiSave.getJudgeKey(models("MulBasedataProp")));
        fails(HTTP_BAD_REQUEST, "对象属性 [entryentity.seq] 不能作为候选键，原因：属性 entryentity 不是准分录。",
                () -> ApiSave.getJudgeKey(models("TextProp")));
    }

    @Test
    void repeatedHeaderKeysAreRejectedOnlyWithTheOption() {
        String records = "[{'number':'A'},{'number':'A'}]";
        // The same number A twice passes with the option false and fails with it true.
        ApiSave.checkRepeatJudgeKey(saveParam(records, "false"));
        fails(HTTP_BAD_REQUEST, "存在相同候选键 number=A 的数据。", () -> ApiSave.checkRepeatJudgeKey(saveParam(records, "true")));
    }

    @Test
    void entryKeysRepeatOnlyWithinOneRecord() {
        // seq 1 in records A and B is no repeat, because entry keys are compared per record. seq 1
        // twice inside A is a repeat.
        ApiSave.checkRepeatJudgeKey(saveParam("[{'number':'A','entryentity':[{'seq':1}]},{'number':'B','entryentity':[{'seq':1}]}]", "true"));
        fails(HTTP_BAD_REQUEST, "存在相同候选键 entryentity.seq=1 的数据。",
                () -> ApiSave.checkRepeatJudgeKey(saveParam("[{'number':'A','entryentity':[{'seq':1},{'seq':1}]}]", "true")));
    }

    @Test
    void dottedKeysReadNestedValuesAndTakeAMissingObjectAsNull() {
        ApiSaveParam<ApiSavePlugin> param = saveParam("[{'material':{'number':'M1'}},{'material':{'number':'M2'}},{},{'material':5}]", "true");
        // material.number reads material, then number. The record without material and the one
        // whose material is 5 both give null, so those two collide, while M1 and M2 do not.
        param.setKeyMap(Collections.singletonMap("$", Collections.singletonList("material.number")));
        fails(HTTP_BAD_REQUEST, "存在相同候选键 material.number=null 的数据。", () -> ApiSave.checkRepeatJudgeKey(param));
    }

    private static ApiModel entriesApi(String url, String settings) {
        // Registers the bill_rows form with only the save operation and one Entries parameter.
        // settings adds model options in front of the request list.
        return api("{'url':'" + url + "','apiDefType':'OPERATION','formId':'bill_rows','operation':'save'" + settings
                + ",'requestList':[{'paramName':'entryentity','paramType':'Entries','level':1}]}", "save");
    }

    /**
     * Three rows: a list of two, and a single map counted as one.
     */
    private static final String THREE_ROWS = "{'data':[{'entryentity':[{},{}]},{'entryentity':{}}]}";

    @Test
    void entryRowsAreBoundedByMaxEntrySizeUnlessItIsZero() {
        // THREE_ROWS holds 3 entry rows. A limit of 2 is exceeded, a limit of 3 is met exactly,
        // and 0 switches the limit off.
        fails(Data_Invalid, "bill_rows 分录数量超过2(最大限制条数)。", () -> execute(entriesApi("/rows/max2", ",'maxEntrySize':2"), THREE_ROWS));
        assertTrue(execute(entriesApi("/rows/max3", ",'maxEntrySize':3"), THREE_ROWS).isSuccess());
        assertTrue(execute(entriesApi("/rows/max0", ",'maxEntrySize':0"), THREE_ROWS).isSuccess());
    }

    @Test
    void entryRowsAreBoundedByTheTenantSettingWhenFiringPropChanged() {
        // firePropChangedOnAdd turns on a second limit, read from the
        // OpenApi.EntryRowsForPropChanged property.
        ApiModel api = entriesApi("/rows/fire", ",'optionsMap':{'firePropChangedOnAdd':'true'}");
        System.setProperty("OpenApi.EntryRowsForPropChanged", "2");
        try {
            // 3 rows exceed the property's limit of 2.
            fails(HTTP_BAD_REQUEST, "触发值更新事件时，分录行数超限：当前3行，上限2行。请删减分录或联系管理员调整配置。", () -> execute(api, THREE_ROWS));
        } finally {
            System.clearProperty("OpenApi.EntryRowsForPropChanged");
        }
        // Once the property is cleared, the same 3 rows succeed under the default.
        assertTrue(execute(api, THREE_ROWS).isSuccess());
    }
}
