/*
 * Runs the save API operation. validator checks that the form has a save operation and that the
 * total entry row count stays within the API's limit; when value-change events fire on add, the
 * count must also stay within a tenant-configured limit. invoke then hands the request data to
 * SaveApiService.executeService. The static helpers serve the save-service side: getJudgeKey turns
 * request-parameter models marked as unique keys into a map from entry name ("$" for the header)
 * to key property paths, and checkRepeatJudgeKey uses that map to reject data containing the same
 * candidate-key values twice, but only when the caller enables the judgeKeyRepeatCheck user
 * option.
 */
package kd.bos.openapi.action.api.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.SaveApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiSaveParam;
import kd.bos.openapi.api.params.Option;
import kd.bos.openapi.api.params.SaveParam;
import kd.bos.openapi.api.plugin.ApiSavePlugin;
import kd.bos.openapi.api.result.ApiSaveResult;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.model.ApiRequestModel;
import kd.bos.openapi.base.model.BaseApiParamModel;
import kd.bos.openapi.base.util.DynamicPropertyUtil;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.util.CollectionUtil;
import kd.bos.openapi.common.util.DataUtil;
import kd.bos.openapi.common.util.McConfigUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiSave extends AbstractEntryApiOperation<Void, ApiSaveResult> {

    private static final Log LOG = LogFactory.getLog(ApiSave.class);

    public static final int MAX_ENTITY_SIZE = 1000;

    public ApiSave(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    /**
     * Checks run cheapest first: the base checks, then the configured save operation, then the row
     * counts; countEntitySize is evaluated twice when both row limits apply.
     */
    @Override
    public void validator() {
        super.validator();
        if (this.operations.getSave() == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("%s 业务对象未配置保存操作。", "ApiSave_2", "bos-open-action", api.getFormId()));
        }
        Integer maxEntitySize = api.getMaxEntrySize();
        // A configured maximum of 0 disables this limit. Example: a maximum of 500 with two
        // records of 300 entry rows each gives 600, which is rejected as Data_Invalid.
        if (maxEntitySize != 0 && countEntitySize() > maxEntitySize) {
            throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("%1$s 分录数量超过%2$s(最大限制条数)。", "ApiSave_1", "bos-open-action"), api.getFormId(), maxEntitySize));
        }
        checkEntryRowsForPropChanged();
    }

    /**
     * The data list comes from dataPair, filled by the base class; the input parameters of the
     * current OpenApiContext and the API's options are sent with it.
     */
    @Override
    public ApiServiceData<ApiSaveResult> invoke(Void aVoid) {
        ApiSaveParam<ApiSavePlugin> param = new ApiSaveParam<>(request);
        param.setDataList(this.dataPair.getValue());
        param.setInputParam(OpenApiContext.getInputParameter());
        param.setOptionsMap(api.getOptionsMap());
        return (ApiServiceData<ApiSaveResult>) DispatchApiServiceHelper.invokeApiService(SaveApiService.class.getSimpleName(), "executeService", param);
    }

    /**
     * 检查重复的候选键
     */
    public static void checkRepeatJudgeKey(ApiSaveParam<ApiSavePlugin> param) {
        if (!needRepeatJudgeKeyCheck(param.getSaveParam())) {
            // 未开启候选键重复检查选项
            return;
        }
        List<Map<String, Object>> dataList = param.getDataList();
        Set<String> set = new HashSet<>(dataList.size());
        // Each map entry is checked separately. For "$", the set spans all top-level records: with
        // keys [number], two records both valued A produce "number=A" twice, and the second one
        // throws. For an entry name, the set is cleared for each record, so only rows within the
        // same record's entry list are compared.
        for (Map.Entry<String, List<String>> entry : param.getKeyMap().entrySet()) {
            List<String> keys = entry.getValue();
            set.clear();
            for (Map<String, Object> map : dataList) {
                if ("$".equals(entry.getKey())) {
                    String joinKey = joinKey("", keys, map);
                    checkKey(set, joinKey);
                } else {
                    set.clear();
                    Object entryObj = map.get(entry.getKey());
                    // A record without that entry, or whose value is not a list, is skipped.
                    if (!(entryObj instanceof List)) {
                        continue;
                    }
                    List<Map<String, Object>> list = (List<Map<String, Object>>) entryObj;
                    for (Map<String, Object> rowMap : list) {
                        // Row keys are prefixed with the entry name, e.g. "entryentity.qty=5", so
                        // the error message shows where the duplicate lies.
                        String joinKey = joinKey(entry.getKey() + ".", keys, rowMap);
                        checkKey(set, joinKey);
                    }
                }
            }
        }
    }

    /**
     * 判断是否需要执行候选键重复检查：
     * 用户选项 judgeKeyRepeatCheck 的值为 true 时需要检查
     */
    private static boolean needRepeatJudgeKeyCheck(SaveParam saveParam) {
        // A missing save param or an empty option list means the check is off; the option value
        // must be exactly the string "true".
        if (saveParam == null) {
            return false;
        }
        List<Option> options = saveParam.getUserOptions();
        if (CollectionUtil.isEmpty(options)) {
            return false;
        }
        for (Option option : options) {
            if ("judgeKeyRepeatCheck".equals(option.getKey()) && "true".equals(option.getValues())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null key, which only arises from an empty key list, is ignored; otherwise Set.add
     * returning false means the value was already seen in the current scope.
     */
    private static void checkKey(Set<String> set, String joinKey) {
        if (joinKey == null) {
            return;
        }
        if (!set.add(joinKey)) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("存在相同候选键 %1$s 的数据。", "ApiSave_3", "bos-open-action"), joinKey);
        }
    }

    /**
     * 拼接候选键的值，多个键以逗号分隔；没有键时返回null
     */
    private static String joinKey(String parent, List<String> keys, Map<String, Object> map) {
        // Example: parent "", keys [number, name] and record {number=A, name=B} give "number=A,
        // name=B"; a missing value is appended as "null" rather than skipped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            joinKey(parent, map, sb, key);
            if (i + 1 < keys.size()) {
                sb.append(", ");
            }
        }
        // Every key appends at least "key=", so null is returned only for an empty key list.
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void joinKey(String parent, Map<String, Object> map, StringBuilder sb, String key) {
        // Dotted keys walk into nested maps, splitting at the first dot: "material.number" reads
        // map.get("material") as a map and recurses with "number", while the prefix grows to
        // "material.", so the output is "material.number=value". A missing or non-map nested
        // value reads as an empty map, so its keys are appended as "null".
        if (key.contains(".")) {
            int index = key.indexOf('.');
            String currKey = key.substring(0, index);
            String childKey = key.substring(index + 1);
            Object child = map.get(currKey);
            joinKey(parent + currKey + ".", child instanceof Map ? (Map<String, Object>) child : Collections.<String, Object>emptyMap(), sb, childKey);
        } else {
            Object o = map.get(key);
            sb.append(parent).append(key).append('=').append(o);
        }
    }

    /**
     * 获取主单和分录的候选key
     * key:分录编码，$表示主单，value的键名是指分录的属性，根据dataList可以校验重复的候选键。
     */
    public static Map<String, List<String>> getJudgeKey(List<ApiRequestModel> requestModels) {
        // Groups unique-key models by parent id and collects their full property names; the second
        // map then looks up the parent models themselves by id.
        Map<Long, Set<String>> pidChildProp = requestModels.stream().filter(ApiRequestModel::isUniqueKey).collect(Collectors.groupingBy(BaseApiParamModel::getPid, Collectors.mapping(BaseApiParamModel::getPropName, Collectors.toSet())));
        Map<Long, ApiRequestModel> pidPropName = requestModels.stream().filter(it -> pidChildProp.containsKey(it.getId())).collect(Collectors.toMap(BaseApiParamModel::getId, Function.identity()));
        Map<String, List<String>> judgeMap = new HashMap<>(16);
        for (Map.Entry<Long, Set<String>> entry : pidChildProp.entrySet()) {
            ApiRequestModel model = pidPropName.get(entry.getKey());
            // key: 分录的属性名
            // value: 分录下的判断键
            String entryKey;
            // A parent id that matches no request model is treated as the header and keyed "$"; an
            // existing parent must be an entry-like property, or the key definition is rejected.
            if (model == null) {
                entryKey = "$";
            } else {
                if (DynamicPropertyUtil.isEntry2(model.getDataModel())) {
                    entryKey = model.getPropName();
                } else {
                    throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                            String.format(ResManager.loadKDString("对象属性 %1$s 不能作为候选键，原因：属性 %2$s 不是准分录。", "ApiSave_0", "bos-open-action"), entry.getValue().toString(), model.getPropName()));
                }
            }
            List<String> list = judgeMap.computeIfAbsent(entryKey, k -> new ArrayList<>());
            for (String fullChildProp : entry.getValue()) {
                // Entry child names are stored relative to the entry, so parent entryentity with
                // child entryentity.qty yields qty; header names are kept whole, so dotted header
                // keys stay dotted for joinKey to walk.
                String childProp = "$".equals(entryKey) ? fullChildProp : fullChildProp.substring(entryKey.length() + 1);
                list.add(childProp);
            }
        }
        return judgeMap;
    }

    /**
     * Counts rows of every level-1 parameter of type Entries across all records: a single map
     * counts as one row, a list adds its size, and a missing value adds nothing.
     */
    private int countEntitySize() {
        int total = 0;
        List<String> entriesNames = api.getRequestList().stream().filter(it -> it.getLevel() == 1 && it.getParamType().equals("Entries")).map(it -> it.getParamName()).collect(Collectors.toList());
        List<Map<String, Object>> dataList = this.dataPair.getValue();
        for (Map<String, Object> entry : dataList) {
            for (String entriesName : entriesNames) {
                Object o = entry.get(entriesName);
                if (o instanceof Map) {
                    //单个Map按一行计数
                    total++;
                } else {
                    List entities = (List) o;
                    if (entities != null) {
                        total += entities.size();
                    }
                }
            }
        }
        return total;
    }

    private void checkEntryRowsForPropChanged() {
        Map<String, String> optionsMap = api.getOptionsMap();
        // Applies only when the API option firePropChangedOnAdd is "true"; the limit is read per
        // tenant from OpenApi.EntryRowsForPropChanged, default 200. Example: 250 rows against the
        // default limit throws a bad request reporting 250 and 200.
        if ("true".equals(optionsMap.getOrDefault("firePropChangedOnAdd", "false"))) {
            String value = McConfigUtil.getPropertyByCurrTenant("OpenApi.EntryRowsForPropChanged", "200");
            int rowsFromMcCfg = DataUtil.i(value);
            int curRows = countEntitySize();
            if (curRows > rowsFromMcCfg) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                        String.format(ResManager.loadKDString("触发值更新事件时，分录行数超限：当前%1$s行，上限%2$s行。请删减分录或联系管理员调整配置。", "ApiSave_4", "bos-open-action"), curRows, rowsFromMcCfg));
            }
        }
    }
}
