/*
 * Converts between API-side parameter maps and entity-side property maps, driven by lists of
 * request or response parameter models. On the request side, mapping indexes the models by name,
 * level and parent entry name. It then walks each input row recursively: defaults are filled in,
 * each matched model is consumed from a per-row copy of that index, values are checked and
 * converted by getValue, entries recurse one level deeper, and dotted property paths become nested
 * reference maps. The models left unconsumed drive the candidate-key and required-field checks,
 * and every problem is collected into a tree of ApiSaveError objects indexed by row. On the
 * response side, mappingResult renames property keys back to parameter names and flattens nested
 * reference maps, while privacyTransDataMappingResult keeps the keys and applies privacy
 * conversion by data class code.
 */
package kd.bos.openapi.action.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.ILocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.ksql.util.StringUtil;
import kd.bos.openapi.api.result.ApiSaveError;
import kd.bos.openapi.api.util.Pair;
import kd.bos.openapi.base.model.ApiRequestModel;
import kd.bos.openapi.base.model.ApiResponseModel;
import kd.bos.openapi.base.model.BaseApiParamModel;
import kd.bos.openapi.base.util.DynamicPropertyUtil;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.DataType;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.model.OpenApiOperateTimeZoneEnum;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.util.CollectionUtil;
import kd.bos.openapi.common.util.DataUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.sdk.annotation.SdkInternal;

@SdkInternal
public class DataMappingUtil {

    /**
     * Resource module name passed to every ResManager.loadKDString lookup in this class.
     */
    private static final String BOS_OPEN_ACTION = "bos-open-action";

    /**
     * Both public overloads pass false for uniqueKey, so the unique-key-only branch in
     * buildPropertyValueMap is never taken from them; checkKey makes candidate-key fields required
     * as well.
     */
    public static DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> mapping(List<Map<String,Object>> paramMapList,
                                                                                           List<ApiRequestModel> bodyEntry, boolean checkKey) {
        return mapping(paramMapList, bodyEntry, false, checkKey,false);
    }

    /**
     * isInOrderField makes every produced row map a LinkedHashMap, so output keys follow the
     * iteration order of the input row.
     */
    public static DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> mapping(List<Map<String,Object>> paramMapList,
                                                                                           List<ApiRequestModel> bodyEntry, boolean checkKey,boolean isInOrderField) {
        return mapping(paramMapList, bodyEntry, false, checkKey,isInOrderField);
    }

    private static DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> mapping(List<Map<String,Object>> paramMapList,
                                                                                            List<ApiRequestModel> bodyEntry, boolean uniqueKey, boolean checkKey,boolean isInOrderField) {
        // Empty input yields the result built by DataMappingResult.of(true), not an error.
        if (CollectionUtils.isEmpty(paramMapList) || CollectionUtils.isEmpty(bodyEntry)) {
            return DataMappingResult.of(true);
        }

        // The index is built once and shared by all rows; each row works on its own copy of it.
        Map<String, ApiRequestModel> paramLevelPropMap = getParamLevelPropMap(bodyEntry);
        List<Map<String, Object>> list = new ArrayList<>(paramMapList.size());
        ApiSaveError error = new ApiSaveError();
        for (int i = 0; i < paramMapList.size(); i++) {
            // Each row gets a child error carrying its position, so problems are reported per row,
            // and checkApiResult later returns either all mapped rows or these child errors.
            ApiSaveError child = new ApiSaveError(i);
            list.add(mapping(paramMapList.get(i), paramLevelPropMap, uniqueKey, child,checkKey,isInOrderField));
            error.addChildError(child);
        }
        return checkApiResult(error, list);
    }

    /**
     * Maps one request row at level 1 with no parent entry; the header is treated as a real entry,
     * so the candidate-key check applies to it.
     */
    private static Map<String, Object> mapping(Map<String,Object> paramMap, Map<String, ApiRequestModel> paramLevelPropMap,
                                               boolean uniqueKey, ApiSaveError error, boolean checkKey,boolean isInOrderField){
        // An empty row maps to an empty map with no error, so required-field checks are skipped
        // for it.
        if (CollectionUtils.isEmpty(paramMap) || CollectionUtils.isEmpty(paramLevelPropMap)) {
            return CollectionUtil.emptyMap();
        }

        int level = 1;
        String parentParamName = "";
        String parentProp = "";
        Map<String,ApiRequestModel> cloneMap = new HashMap<>(paramLevelPropMap); //属性对应模型信息在内部会被逐层删除，对上方循环嵌套的原Map无影响。
        return buildPropertyValueMap(paramMap, cloneMap, level, parentParamName, parentProp, "", uniqueKey, error,checkKey,true,isInOrderField);
    }


    /**
     * <pre>
     * 获取属性层级模型信息Map
     * key:参数名 + $ + 层级 + $ + 父分录名
     * value:对应的参数模型
     * {
     * 	"id$1$":{
     * 		"paramName":"id",
     * 		"propName":"id",
     * 		"paramType" : "null",
     * 		"level" : 1
     *        },
     * 	"name$1$":{
     * 		"paramName":"name",
     * 		"propName":"name",
     * 		"paramType" : "null",
     * 		"level" : 1
     *        },
     * 	"billentry$1$":{
     * 		"paramName":"billentry",
     * 		"propName":"billentry",
     *                "paramType" : "Entries",
     * 		"level" : 1
     *        },
     * 	"expandfield$2$billentry":{
     * 		"paramName":"expandfield",
     * 		"propName":"billentry.expandfield",
     *                "paramType" : "Text",
     * 		"level" : 2
     *        },
     * 	"materiel$2$billentry":{
     * 		"paramName":"materiel",
     * 		"propName":"billentry.materiel",
     * 	        "paramType" : "null",
     * 		"level" : 2
     *        }*
     * }* </pre>
     */
    private static Map<String, ApiRequestModel> getParamLevelPropMap(List<ApiRequestModel> bodyEntry) {
        // An empty model list gives an empty index.
        if (CollectionUtil.isEmpty(bodyEntry)) {
            return CollectionUtil.emptyMap();
        }
        //分录参数id和参数名称的映射,用于将父参数id转换为父分录名。key为参数id，value为参数名称
        Supplier<Stream<ApiRequestModel>> supplier = bodyEntry::stream;
        // Only Entries-typed models can be parents, so only their ids are mapped; Collectors.toMap
        // throws IllegalStateException if two entry models share an id.
        Map<Long, String> pidAndName = supplier.get()
                .filter(it -> "Entries".equals(it.getParamType()))
                .collect(Collectors.toMap(BaseApiParamModel::getId, BaseApiParamModel::getParamName));
        // Custom properties are left out of the index, so request keys naming them are skipped
        // during mapping; duplicate keys (same name, level and parent entry name) make toMap throw
        // IllegalStateException.
        return supplier.get()
                .filter(it -> !it.isCustomProp())
                .collect(Collectors.toMap(it -> {
                    String pName;
                    // Level-1 keys end with an empty parent name, e.g. id becomes id$1$; a level-2
                    // field materiel whose pid is the id of the billentry model becomes
                    // materiel$2$billentry.
                    if (1 == it.getLevel()) {
                        pName = "";
                    } else {
                        pName = pidAndName.get(it.getPid());
                    }
                    return it.getParamName() + "$" + it.getLevel() + "$" + pName;
                }, Function.identity()));
    }


    /**
     * Maps one row at the given level and mutates both maps: defaults are written into paramMap,
     * and each matched model is removed from paramLevelPropMap, so after the loop the keys still
     * ending in $level$parentParamName are exactly the models this row did not supply. parentProp
     * is the entity path prefix, such as billentry., stripped from full property names, and
     * parentFullParam is the dotted request path used in messages.
     */
    private static Map<String, Object> buildPropertyValueMap(Map<String,Object> paramMap, Map<String, ApiRequestModel> paramLevelPropMap,
                                                             int level, String parentParamName, String parentProp,
                                                             String parentFullParam, boolean isGetUniqueKey, ApiSaveError error, boolean checkKey,
                                                             boolean isParentRealEntry,boolean isInOrderField) {

        // Defaults must be applied before the loop so that defaulted fields are consumed like
        // supplied ones and are not reported as missing afterwards.
        setDefaultValue(paramMap, paramLevelPropMap, level, parentParamName);

        Map<String, Object> map = isInOrderField ? new LinkedHashMap<>(paramMap.size()) : new HashMap<>(paramMap.size());

        boolean hasUniqueKey = false;
        for (Map.Entry<String,Object> entry : paramMap.entrySet()) {
            // Same key shape as built by getParamLevelPropMap.
            String paramLevel = entry.getKey() + "$" + level + "$" + parentParamName;
            ApiRequestModel propAndType = paramLevelPropMap.remove(paramLevel);
            // Request keys with no model at this level are left out of the output without an
            // error.
            if (propAndType == null) {
                continue;
            }
            String fullProp = propAndType.getPropName();
            String propType = propAndType.getParamType();
            // Makes the full property path relative to the current entry, e.g. billentry.materiel
            // with parentProp billentry. gives materiel; at level 1 the empty prefix leaves the
            // path unchanged.
            String childProp = fullProp.replaceFirst(parentProp, "");
            Object value = entry.getValue();
            // Dotted request path for messages, e.g. billentry.materiel for a field inside
            // billentry.
            String fullParam = (StringUtils.isEmpty(parentFullParam) ? "" : parentFullParam + ".") + entry.getKey();
            if ("Entries".equals(propType)) {
                //string/map/list类型的分录
                boolean isRealEntry = DynamicPropertyUtil.isEntry(propAndType.getDataModel());
                // handleEntry is not wrapped in checkException, so an entry value that is neither
                // a list nor a map raises an OpenApiException out of mapping itself rather than a
                // row error.
                handleEntry(map, paramLevelPropMap, level, parentProp, childProp, value, entry.getKey(), fullParam, isGetUniqueKey, error, checkKey,isRealEntry,isInOrderField);
                continue;
            }
            // With checkKey, candidate-key fields are required too.
            boolean isMustInput = checkKey ? propAndType.isUniqueKey() || propAndType.isMustInput() : propAndType.isMustInput();
            //带"."的属性按引用对象逐层嵌套处理
            if (!isGetUniqueKey && childProp.contains(".")) {
                Supplier<Boolean> supplier = () -> handleRef(map, propType, childProp, value, propAndType, fullParam, isMustInput);
                Boolean b = checkException(supplier, error);
                if (b != null && b) {
                    hasUniqueKey = true;
                }
                continue;
            }

            // In unique-key-only mode, fields of a real entry other than its candidate keys are
            // skipped.
            if (isGetUniqueKey && isParentRealEntry && !propAndType.isUniqueKey()) {
                continue;
            }

            Supplier<Object> supplier = () -> getValue(value, propType, isMustInput, fullParam,propAndType);
            // On a conversion or required-field failure the message is recorded on this row and
            // null is stored, so the key is still present in the output map.
            Object val = checkException(supplier, error);
            map.put(childProp, val);
            if (propAndType.isUniqueKey()) {
                hasUniqueKey = true;
                // Records the request name and the value's string form, e.g. the pair (number,
                // A001), as a candidate key of this row.
                error.getCandidateKeySet().add(new Pair(entry.getKey(), DataUtil.s(value)));
            }
        }
        Supplier<Stream<Map.Entry<String, ApiRequestModel>>> stream = () -> paramLevelPropMap.entrySet().stream();
        // Real entries need a candidate key: if none was supplied, a candidate-key model left
        // unsupplied at this level still satisfies the check, and an error is raised only when the
        // level defines none at all.
        if (isParentRealEntry && !hasUniqueKey) {
            hasUniqueKey = stream.get()
                    .anyMatch(it -> it.getKey().endsWith("$" + level + "$" + parentParamName)
                            && it.getValue().isUniqueKey());
            if (!hasUniqueKey) {
                // The header gets its own message; deeper levels name the entry by its dotted
                // request path.
                if (level == 1) {
                    error.addError(ResManager.loadKDString("表头未设置候选键。", "DataMappingUtil_0", BOS_OPEN_ACTION, new Object[]{}));
                } else {
                    error.addError(ResManager.loadKDString("%s 未设置候选键。", "DataMappingUtil_1", BOS_OPEN_ACTION, new Object[]{}), parentFullParam);
                }
            }
        }

        // Required models still left at this level were not supplied in the row. Keys are split on
        // $: name$1$ gives two parts because split drops the trailing empty string, so it becomes
        // name, while materiel$2$billentry becomes billentry.materiel.
        Set<String> set = stream.get()
                .filter(it -> it.getKey().endsWith("$" + level + "$" + parentParamName) && it.getValue().isMustInput())
                .map(it -> {
                    String[] strs = it.getKey().split("\\$");
                    return (strs.length == 3 ? strs[2] + "." : "") + strs[0];
                })
                .collect(Collectors.toSet());
        if (!set.isEmpty()) {
            // All missing fields go into one message, formatted as a set such as
            // [billentry.materiel].
            error.addError(ResManager.loadKDString("参数 %s 必填。", "DataMappingUtil_2", BOS_OPEN_ACTION, new Object[]{}), set.toString());
        }

        return map;
    }

    /**
     * Writes model defaults into the request row itself for fields of the current level that are
     * absent, null or an empty string; Entries models are skipped here.
     */
    private static void setDefaultValue(Map<String,Object> requestParams, Map<String, ApiRequestModel> modelConfigInfos,
                                        int level, String parentParamName) {

        // Suffix of index keys at this level, e.g. $2$billentry.
        String curLevel = "$" + level + "$" + parentParamName;

        //对于当层是分录则默认值的处理放到处理分录中
        List<ApiRequestModel> curLevelModel = modelConfigInfos.entrySet().stream().filter(obj -> obj.getKey().endsWith(curLevel)
                && !"Entries".equals(obj.getValue().getParamType()) && obj.getValue().getParamDefaultValue() != null).map(Map.Entry::getValue).collect(Collectors.toList());
        for (ApiRequestModel model : curLevelModel) {
            String paramName = model.getParamName();
            Object paramDefaultValue = model.getParamDefaultValue();
            if (!requestParams.containsKey(paramName)) {
                requestParams.put(paramName, paramDefaultValue);
                continue;
            }
            Object value = requestParams.get(paramName);
            // Non-null values are kept unless they are empty strings, so empty collections or zero
            // are not replaced.
            if (value != null && (!(value instanceof String) || !StringUtils.isEmpty(value))) {
                continue;
            }
            requestParams.put(paramName, paramDefaultValue);
        }


    }

    /**
     * Returns either the mapped rows or the per-row errors, never both, depending on
     * error.isSuccess() with the child errors added during mapping.
     */
    private static DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> checkApiResult(ApiSaveError error, List<Map<String, Object>> list) {
        DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> result = new DataMappingResult<>();
        if (error.isSuccess()) {
            result.setData(list);
        } else {
            result.setError(error.getChildErrorList());
        }
        return result;
    }

    /**
     * 不带参数的消息转译异常处理。
     *
     * @param supplier 方法
     * @return success-可能为null的返回值，错误时：null。
     */
    public static <T> T checkException(Supplier<T> supplier, ApiSaveError errorResult) {
        // The exception is swallowed after its text is recorded: an OpenApiException contributes
        // its message, anything else its DataUtil.toString form, so a failure is visible only
        // through errorResult.
        try {
            return supplier.get();
        } catch (OpenApiException e) {
            errorResult.addError(e.getMessage());
        } catch (Exception e) {
            errorResult.addError(DataUtil.toString(e));
        }
        return null;
    }


    /**
     * Writes a dotted relative path into nested maps, one map per segment, e.g. customer.number
     * with value C1 stores {number=C1} under customer. Returns whether the model is a candidate
     * key; exceptions from getValue reach the checkException wrapper in the caller.
     */
    private static boolean handleRef(Map<String,Object> map, String propType, String childProp, Object value, ApiRequestModel propAndType, String fullParam, boolean isMustInput) {
        String[] propNames = childProp.split("\\.", 2);
        String parentName = propNames[0];
        String childName = propNames[1];
        Object ref = map.get(parentName);
        // A map already stored under the first segment, made by an earlier dotted field, is
        // extended, so customer.number and customer.name end up in one nested map.
        if (ref instanceof Map) {
            if (childName.contains(".")) {
                handleRef((Map) ref, propType, childName, value, propAndType, fullParam, isMustInput);
            } else {
                ((Map) ref).put(childName, getValue(value, propType, isMustInput, fullParam,propAndType));
            }

        } else {
            Map<String, Object> refMap = new HashMap<>(5);
            // A plain value already stored under the segment, such as one from a field mapped to
            // customer itself, is kept as the id of the new nested map.
            if (ref != null) {
                refMap.put("id", ref);
            }
            if (childName.contains(".")) {
                handleRef(refMap, propType, childName, value, propAndType, fullParam, isMustInput);
            } else {
                refMap.put(childName, getValue(value, propType, isMustInput, fullParam,propAndType));
            }
            map.put(parentName, refMap);
        }
        return propAndType.isUniqueKey();
    }

    /**
     * Maps an entry value to a list of row maps under childProp, recursing one level deeper for
     * each row, with the request key as the parent entry name and the entity prefix extended by
     * childProp.
     */
    private static void handleEntry(Map<String,Object> map, Map<String, ApiRequestModel> paramLevelPropMap,
                                    int level, String parentProp, String childProp, Object value,
                                    String childParamName, String fullParam, boolean uniqueKey, ApiSaveError errorResult,
                                    boolean checkKey,boolean isRealEntry,boolean isInOrderField) {
        // A null entry becomes an empty list, and no required-field checks run on its children.
        if (value == null) {
            map.put(childProp, CollectionUtil.emptyList());
            return;
        }

        List<Map<String,Object>> entryValueList;
        if (value instanceof List) {
            entryValueList = (List) value;
        } else if (value instanceof Map) {
            // A single object is accepted as a one-row entry.
            entryValueList = CollectionUtil.singletonList((Map) value);
        } else {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("参数【%s】类型为分录，应传入数组类型数据。", "DataMappingUtil_3", BOS_OPEN_ACTION, new Object[]{}), fullParam);
        }
        // Rows are appended to any list already stored under childProp.
        List<Map<String,Object>> entries = (List) map.get(childProp);
        if (entries == null) {
            entries = new ArrayList<>();
        }
        for (int i = 0; i < entryValueList.size(); i++) {
            // Each row gets its own child error, indexed by position and tagged with childProp as
            // its entry key.
            ApiSaveError child = new ApiSaveError(i);
            child.setEntryKey(childProp);
            Map<String, ApiRequestModel> cloneMap = new HashMap<>(paramLevelPropMap); //属性对应模型信息在内部会被逐层删除，对上方循环嵌套的原Map无影响。
            // Prefix example: at the top, billentry gives billentry.; a subentry inside it gives
            // billentry.subentry. isRealEntry decides whether these rows must carry a candidate
            // key.
            entries.add(buildPropertyValueMap(entryValueList.get(i), cloneMap, level + 1, childParamName, StringUtils.isEmpty(parentProp) ? childProp + "." : parentProp + childProp + ".", fullParam, uniqueKey, child,checkKey,isRealEntry,isInOrderField));
            errorResult.addChildError(child);
        }
        map.put(childProp, entries);
    }

    /**
     * Checks presence, then converts the value through the validator of its DataType, rethrowing
     * any conversion failure as a bad-request OpenApiException that names the parameter and the
     * type.
     */
    private static Object getValue(Object value, String propType, boolean mustInput, String fullParam,ApiRequestModel propAndType) {
        // Only null and the empty string count as missing; empty lists or maps pass.
        if (mustInput) {
            if (value == null) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("参数【%s】必填。", "DataMappingUtil_4", BOS_OPEN_ACTION, new Object[]{}), fullParam);
            }

            //只区分空串
            if (value instanceof String && StringUtil.isEmpty(DataUtil.s(value))) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("参数【%s】必填。", "DataMappingUtil_4", BOS_OPEN_ACTION, new Object[]{}), fullParam);
            }
        }
        if (value == null) {
            return null;
        }
        try{
            // Date-time values get time-zone handling only when an API context exists and both the
            // API's setting and the is_timezone system parameter (default false) allow multiple
            // time zones; the value is then parsed with the request's timezone header, otherwise
            // control falls through to the plain validator below.
            if (DataType.getByType(propType) == DataType.DATE_TIME && null != OpenApiContext.getOpenApiData()){
                String isTimeZoneBySys = OpenApiDataServiceFactory.getOpenApiDataService().getSysParameter("is_timezone", "false");
                boolean supportsMultipleTimeZone = OpenApiOperateTimeZoneEnum.supportsMultipleTimeZone(OpenApiContext.getOpenApiData().getSupportsMultipleTimeZone(), isTimeZoneBySys);
                if (supportsMultipleTimeZone){
                    String timezone = OpenApiContext.getRequestHeader("timezone");
                    return DataUtil.validatorDate(value,timezone);
                }
            }else if (MuliLangTextProp.class.getSimpleName().equals(propAndType.getDataModel())){
                if (value instanceof ILocaleValue){
                    return DataType.getByType(propType).validator(value);
                }
                return value;
            }
            return DataType.getByType(propType).validator(value);
        } catch (Exception e) {
            throw new OpenApiException(e,ApiErrorCode.HTTP_BAD_REQUEST, String.format(ResManager.loadKDString("参数【%1$s】的类型为 %2$s，而传入值不能转换为该类型。", "DataMappingUtil_5", BOS_OPEN_ACTION, new Object[]{}), fullParam, propType));
        }


    }

    /**
     * Applies privacy conversion to a response row while keeping its original keys. Models are
     * indexed by parent id plus parameter name, e.g. 0.name for a top-level field, so the walk
     * starts with pid 0; duplicate keys make toMap throw.
     */
    public static Map<String, Object> privacyTransDataMappingResult(Map<String, Object> respParams, List<ApiResponseModel> responseModelEntry, boolean isCustomApi){
        if (respParams == null || respParams.size() <= 0 || CollectionUtils.isEmpty(responseModelEntry)) {
            return CollectionUtil.emptyMap();
        }
        Map<String, ApiResponseModel> fullPropMap = responseModelEntry.stream()
                .collect(Collectors.toMap(obj -> obj.getPid()+"."+obj.getParamName(), Function.identity()));
        return buildPropToParamToPrivacyTransData(respParams, fullPropMap, 1, 0l);
    }

    private static Map<String, Object> buildPropToParamToPrivacyTransData(Map<String, Object> respParams,
                                                                           Map<String, ApiResponseModel> responseModelEntry,
                                                                           int level, Long pid) {
        // Keys with no model are dropped, and a model found at the wrong depth aborts the whole
        // conversion with an exception.
        Map<String, Object> map = new LinkedHashMap<>(respParams.size());
        for (Map.Entry<String, Object> entry : respParams.entrySet()) {
            String fullPropName = pid+ "." + entry.getKey();
            final ApiResponseModel responseModel = responseModelEntry.getOrDefault(fullPropName, null);
            Object value = entry.getValue();

            // 没有对应模型的属性直接忽略
            if (responseModel == null){
                continue;
            }else if (responseModel.getLevel() != level){
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("属性 %s 转换失败：层级为 %s, 提供的为 %s", "DataMappingUtil_6", BOS_OPEN_ACTION, new Object[]{}), fullPropName, responseModel.getLevel(), level);
            }
            // This model's id becomes the parent id used to look up its nested values.
            long curparamId = responseModel.getId();

            // 拿到的属性信息 和 当前属性结构一致，可以递进进入下一级转换
            if (value instanceof Map) {
                Map<String, Object> mapValue = (Map<String, Object>) value;
                Map<String, Object> ret = buildPropToParamToPrivacyTransData(mapValue, responseModelEntry, level + 1, curparamId);
                map.put(entry.getKey(), ret);
            } else if (value instanceof List) {
                List list = (List) value;
                // Empty lists are left out of the output.
                if (CollectionUtil.isEmpty(list)){
                    continue;
                }else{
                    Object listObject = list.get(0);
                    // 按首个元素判断列表是否为分录数据
                    if (listObject instanceof Map){
                        List<Map<String, Object>> listValue = (List<Map<String, Object>>) value;
                        List<Map<String, Object>> ret = new ArrayList<>(listValue.size());
                        for (Map<String, Object> mapValue : listValue) {
                            Map<String, Object> paramMap = buildPropToParamToPrivacyTransData(mapValue, responseModelEntry, level + 1, curparamId);
                            // Rows that convert to empty maps are dropped.
                            if (!paramMap.isEmpty()) {
                                ret.add(paramMap);
                            }
                        }
                        map.put(entry.getKey(), ret);
                    }else{
                        // A list of plain values is converted as a whole when the model has a data
                        // class code.
                        String dataClassCode = responseModel.getDataClassCode();
                        if (!StringUtil.isEmpty(dataClassCode)) {
                            long entryId = responseModel.getId();
                            String propName = responseModel.getParamName();
                            value = PrivacyTransDataUtil.privacyDataConvert(entryId, propName, dataClassCode, value);
                        }
                        map.put(entry.getKey(), value);
                    }
                }
            }else{
                // Scalars without a data class code are copied as they are.
                String dataClassCode = responseModel.getDataClassCode();
                if (!StringUtil.isEmpty(dataClassCode)) {
                    long entryId = responseModel.getId();
                    String propName = responseModel.getParamName();
                    value = PrivacyTransDataUtil.privacyDataConvert(entryId, propName, dataClassCode, value);
                }
                map.put(entry.getKey(), value);
            }

        }
        return map;
    }

    //region [mappingResult]

    public static List<Map<String,Object>> mappingResult(List<Map<String,Object>> resultMapList, List<ApiResponseModel> responseEntry){
        // Converts each result row on its own; if either input is empty, an empty list is
        // returned.
        if (CollectionUtils.isEmpty(resultMapList) || CollectionUtils.isEmpty(responseEntry)) {
            return CollectionUtil.emptyList();
        }
        List<Map<String,Object>> list = new ArrayList<>(resultMapList.size());
        for (Map<String, Object> map : resultMapList) {
            list.add(mappingResult(map,responseEntry));
        }
        return list;
    }
    public static Map<String,Object> mappingResult(Map<String,Object> resultMap, List<ApiResponseModel> responseEntry){
        if (CollectionUtils.isEmpty(resultMap) || CollectionUtils.isEmpty(responseEntry)) {
            return CollectionUtil.emptyMap();
        }

        Supplier<Stream<ApiResponseModel>> supplier = responseEntry::stream;
        // Models are keyed by entity property path; on duplicate paths the later model wins.
        Map<String, ApiResponseModel> fullPropMap = supplier.get()
                .collect(Collectors.toMap(BaseApiParamModel::getPropName, Function.identity(), (a, b) -> b, LinkedHashMap::new));
        // Starts at level 1 with no parent path.
        return buildPropToParam(resultMap, fullPropMap, 1, null, true);
    }

    /**
     * Renames entity property keys to API parameter names. fullPropName is the dotted entity path
     * of each value, and nested maps without a model are flattened into the current map at the
     * same level, so a reference field customer.number with parameter name customer_number appears
     * directly in the row.
     */
    private static Map<String,Object> buildPropToParam(Map<String,Object> resultMap, Map<String, ApiResponseModel> fullPropMap,
                                                       int level, String parentFullPropName, boolean isParentEntry) {


        Map<String, Object> map = new LinkedHashMap<>(resultMap.size());
        for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
            String fullPropName = (parentFullPropName == null ? "" : parentFullPropName + ".") + entry.getKey();
            Object value = entry.getValue();
            ApiResponseModel model = fullPropMap.get(fullPropName);
            if (model == null) {
                // Unmodelled scalars and lists are dropped.
                if (value instanceof Map) {
                    Map<String, Object> mapValue = (Map) value;
                    Map<String, Object> ret = buildPropToParam(mapValue, fullPropMap, level, fullPropName, false);
                    map.putAll(ret);
                }
                continue;
            }

            // Level grows only through lists (entries); nested maps keep their parent's level.
            if (model.getLevel() != level) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST, ResManager.loadKDString("属性 %s 转换失败：层级为 %s, 提供的为 %s", "DataMappingUtil_6", BOS_OPEN_ACTION, new Object[]{}), fullPropName, model.getLevel(), level);
            }

            // A list is treated as entry rows, each converted one level deeper under the entry
            // path, with empty rows dropped; as in buildPropToParamToPrivacyTransData, the first
            // element tells rows apart from plain values, which are output like a scalar.
            if (value instanceof List && (((List<?>) value).isEmpty() || ((List<?>) value).get(0) instanceof Map)) {
                List<Map<String, Object>> listValue = (List<Map<String, Object>>) value;
                List<Map<String, Object>> ret = new ArrayList<>(listValue.size());
                for (Map<String, Object> mapValue : listValue) {
                    Map<String, Object> paramMap = buildPropToParam(mapValue, fullPropMap, level + 1, fullPropName, true);
                    if (!paramMap.isEmpty()) {
                        ret.add(paramMap);
                    }
                }
                map.put(model.getParamName(), ret);
            } else if (value instanceof Map) {
                Map<String, Object> mapValue = (Map) value;
                // A modelled map contributes its modelled sub-properties, flattened into this map,
                // and also itself, unchanged, under its own parameter name.
                Map<String, Object> ret = buildPropToParam(mapValue, fullPropMap, level, fullPropName, false);
                if (!ret.isEmpty()) {
                    map.putAll(ret);
                }
                map.put(model.getParamName(), mapValue);
            } else if (value instanceof kd.bos.openapi.common.util.Pair) {
                //灵活属性
                kd.bos.openapi.common.util.Pair<Class<?>, List<kd.bos.openapi.common.util.Pair<String, Map<String, Object>>>> pair = (kd.bos.openapi.common.util.Pair) value;
                // Only flexible-property pairs are output; a pair tagged with another class is
                // dropped.
                if (FlexProp.class.equals(pair.getKey())) {
                    map.put(model.getParamName(), pair.getValue());
                }
            }else {
                // 隐私数据转换
                if (PrivacyTransDataUtil.isPrivacyTransData()){
                    String dataClassCode = model.getDataClassCode();
                    if (!StringUtil.isEmpty(dataClassCode)){
                        long entryId = model.getId();
                        String propName = model.getPropName();
                        value = PrivacyTransDataUtil.privacyDataConvert(entryId, propName, dataClassCode, value);
                    }
                }
                map.put(model.getParamName(), value);
            }

        }
        return map;
    }
    //endregion

}
