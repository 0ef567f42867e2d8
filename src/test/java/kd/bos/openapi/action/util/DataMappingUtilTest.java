/*
 * Tests DataMappingUtil in both directions. mapping turns request rows into entity data by the
 * request models, linking entry columns to their entry through pid and the entry's id, and
 * collects errors per input row. mappingResult renames and flattens entity data by the response
 * models, and privacyTransDataMappingResult masks values whose model names a data class. Both
 * throw HTTP_BAD_REQUEST when an entry's value has the wrong shape for its level.
 */
package kd.bos.openapi.action.util;

import static kd.bos.openapi.common.constant.ApiErrorCode.HTTP_BAD_REQUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.action.OpenApiTestSupport;
import kd.bos.openapi.api.result.ApiSaveError;
import kd.bos.openapi.base.model.ApiRequestModel;
import kd.bos.openapi.base.model.ApiResponseModel;

class DataMappingUtilTest extends OpenApiTestSupport {
    private static final String ROWS = "{'id':10,'paramName':'rows','propName':'entryentity','paramType':'Entries','level':1,'dataModel':'EntryProp'}";

    private static List<ApiRequestModel> requestModels(String json) {
        return Arrays.asList(read(json, ApiRequestModel[].class));
    }

    private static List<ApiResponseModel> responseModels(String json) {
        return Arrays.asList(read(json, ApiResponseModel[].class));
    }

    private static List<Map<String, Object>> rows(String json) {
        return read(json, List.class);
    }

    /**
     * Asserts that the mapping failed and returns each row's messages in input order, with an
     * empty list for a row without errors.
     */
    private static List<List<String>> errors(DataMappingResult<?, List<ApiSaveError>> result) {
        assertFalse(result.isSuccess());
        return result.getError().stream().map(ApiSaveError::getErrors).collect(Collectors.toList());
    }

    @Test
    void mappingFillsDefaultsNestsReferencesAndReadsASingleEntryRow() {
        List<ApiRequestModel> models = requestModels("[{'paramName':'number','propName':'number','paramType':'String','level':1,'uniqueKey':true},"
                + "{'paramName':'status','propName':'status','paramType':'String','level':1,'paramDefaultValue':'A'},"
                + "{'paramName':'customer_number','propName':'customer.number','paramType':'String','level':1}," + ROWS + ","
                + "{'pid':10,'paramName':'seq','propName':'entryentity.seq','paramType':'Integer','level':2,'uniqueKey':true},"
                + "{'pid':10,'paramName':'qty','propName':'entryentity.qty','paramType':'Integer','level':2,'paramDefaultValue':1}]");
        // An empty status takes its default A, customer_number nests under customer by its dotted
        // propName, and the single rows object becomes a one-row entryentity. In that row, seq
        // becomes 2 and the missing qty takes 1, while unknown is dropped.
        DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> result = DataMappingUtil.mapping(
                rows("[{'number':'N1','status':'','customer_number':'C1','rows':{'seq':'2'},'unknown':'x'}]"), models, true);
        assertEquals(rows("[{'number':'N1','status':'A','customer':{'number':'C1'},'entryentity':[{'seq':2,'qty':1}]}]"), result.getData());
    }

    @Test
    void mappingReportsRequiredAndCandidateKeyErrorsPerRow() {
        List<ApiRequestModel> models = requestModels("[{'paramName':'number','propName':'number','paramType':'String','level':1,'uniqueKey':true},"
                + "{'paramName':'name','propName':'name','paramType':'String','level':1,'mustInput':true}," + ROWS + ","
                + "{'pid':10,'paramName':'qty','propName':'entryentity.qty','paramType':'Integer','level':2}]");
        // The second row lacks the required name; the third gives the candidate key number as an
        // empty string, which is also reported as missing.
        List<List<String>> errors = errors(DataMappingUtil.mapping(rows("[{'number':'N1','name':'a'},{'number':'N2'},{'number':'','name':'c'}]"), models, true));
        assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList("参数 [name] 必填。"), Arrays.asList("参数【number】必填。")), errors);

        // With false, an entry whose columns have no candidate key fails, and its message sits in
        // the row's child error list.
        DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> noEntryKey = DataMappingUtil.mapping(
                rows("[{'number':'N1','name':'a','rows':[{'qty':1}]}]"), models, false);
        assertEquals(Arrays.asList("rows 未设置候选键。"), noEntryKey.getError().get(0).getChildErrorList().get(0).getErrors());
        assertEquals(Arrays.asList(Arrays.asList("表头未设置候选键。")), errors(DataMappingUtil.mapping(rows("[{'name':'a'}]"), models.subList(1, 2), false)));
        // A single object is accepted for an entry, but a string throws instead of being reported
        // per row.
        fails(HTTP_BAD_REQUEST, "参数【rows】类型为分录，应传入数组类型数据。",
                () -> DataMappingUtil.mapping(rows("[{'number':'N1','rows':'x'}]"), models, false));
    }

    @Test
    void mappingResultRenamesPropertiesAndFlattensReferences() {
        List<ApiResponseModel> models = responseModels("[{'paramName':'code','propName':'number','level':1},"
                + "{'paramName':'customer_number','propName':'customer.number','level':1,'dataClassCode':'name'},"
                + "{'paramName':'rows','propName':'entryentity','level':1},{'paramName':'q','propName':'entryentity.qty','level':2},"
                + "{'paramName':'tags','propName':'tags','level':1}]");
        List<Map<String, Object>> result = rows("[{'number':'N1','customer':{'number':'C001','id':5},'entryentity':[{'qty':3}],'tags':['a','b'],'other':1}]");
        // number comes out as code and customer.number flattens to customer_number. Entry columns
        // are renamed inside each row and tags passes as it is, while other and customer.id are
        // dropped.
        assertEquals(rows("[{'code':'N1','customer_number':'C001','rows':[{'q':3}],'tags':['a','b']}]"), DataMappingUtil.mappingResult(result, models));
        // With this property set, the value whose model has a data class is masked, so C001 keeps
        // its first and last character; finally clears it for later tests.
        System.setProperty("is_privacytransdata", "true");
        try {
            assertEquals("C**1", DataMappingUtil.mappingResult(result.get(0), models).get("customer_number"));
        } finally {
            System.clearProperty("is_privacytransdata");
        }
        // An object given where entryentity's list of rows is expected makes its level-2 column
        // fail.
        fails(HTTP_BAD_REQUEST, "属性 entryentity.qty 转换失败：层级为 2, 提供的为 1",
                () -> DataMappingUtil.mappingResult(read("{'entryentity':{'qty':3}}", Map.class), models));
    }

    @Test
    void privacyTransDataMappingResultMasksPrivacyDataAndKeepsKeys() {
        List<ApiResponseModel> models = responseModels("[{'id':1,'paramName':'phone','level':1,'dataClassCode':'phone'},"
                + "{'id':2,'paramName':'tags','level':1,'dataClassCode':'tag'},{'id':3,'paramName':'rows','level':1},"
                + "{'id':4,'pid':3,'paramName':'phone','level':2,'dataClassCode':'phone'},{'id':5,'paramName':'plain','level':1},{'id':6,'paramName':'bad','level':2}]");
        Map<String, Object> data = read("{'phone':'13812345678','tags':['abcd'],'rows':[{'phone':'12345678'}],'plain':'x','other':1}", Map.class);
        // A phone keeps two characters at each end, so 11 characters give seven stars and 8 give
        // four; abcd keeps one at each end. plain has no data class and passes unchanged, while
        // other has no model and is dropped.
        assertEquals(read("{'phone':'13*******78','tags':['a**d'],'rows':[{'phone':'12****78'}],'plain':'x'}", Map.class),
                DataMappingUtil.privacyTransDataMappingResult(data, models, false));
        fails(HTTP_BAD_REQUEST, "属性 0.bad 转换失败：层级为 2, 提供的为 1",
                () -> DataMappingUtil.privacyTransDataMappingResult(read("{'bad':1}", Map.class), models, false));
    }
}
