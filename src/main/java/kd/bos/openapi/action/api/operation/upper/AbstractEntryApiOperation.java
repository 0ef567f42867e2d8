/*
 * Base for open API operations on bills that have both a header and entry rows. At construction it
 * loads the operations of the form's entity type, which subclasses consult in their own validator.
 * Its validator runs the parent checks. Except for save and entry-row append or delete, it then
 * checks each configured request parameter against the first data map: required values must be
 * present and non-empty, and every value must convert to its declared type.
 */
package kd.bos.openapi.action.api.operation.upper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.Operations;
import kd.bos.form.FormMetadataCache;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.base.model.ApiRequestModel;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.ApiOperationType;
import kd.bos.openapi.common.constant.DataType;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.model.OpenApiOperateTimeZoneEnum;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.util.CollectionUtil;
import kd.bos.openapi.common.util.DataUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;

/**
 * @desp 针对有单据头还有分录的 所有接口操作
 */
public abstract class AbstractEntryApiOperation<BIN, IN> extends AbstractApiOperation<BIN, IN> {
    private static final String BOS_OPEN_ACTION = "bos-open-action";

    /**
     * 单据所有操作
     */
    protected Operations operations = initOperations();
    /**
     * 接口的过滤条件
     */
    protected String filterStr;


    public AbstractEntryApiOperation(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public void validator() {
        super.validator();
        String op = this.api.getOperation();
        // Operation names are compared ignoring case, and these three operations skip
        // conditionCheck entirely.
        if (ApiOperationType.SAVE.getOp().equalsIgnoreCase(op)
            || ApiOperationType.APPENDENTRYROWS.getOp().equalsIgnoreCase(op)
            || ApiOperationType.DELETEENTRYROWS.getOp().equalsIgnoreCase(op)) {
            // 保存及分录行增删不做条件校验
        } else {
            conditionCheck();
        }

    }

    /**
     * Reads each parameter by name from the first map in dataPair's value list. With no data maps,
     * every value reads as null, so any required parameter fails.
     */
    private void conditionCheck() {
        List<ApiRequestModel> requestList = this.api.getRequestList();
        if (CollectionUtil.isEmpty(requestList)) {
            return;
        }
        for (ApiRequestModel model : requestList) {
            // A true key in dataPair returns from the method and ends the check for all
            // parameters, not just the current one.
            if (dataPair.getKey()) {
                return;
            }
            List<Map<String, Object>> mapList = dataPair.getValue();
            Map<String, Object> map = CollectionUtil.isEmpty(mapList) ? Collections.emptyMap() : mapList.get(0);
            Object value = map.get(model.getParamName());
            // A required list fails only when every element is an empty String. So [] and ["", ""]
            // throw, while ["", "a"], [null] or a list holding a number pass; String arrays below
            // follow the same rule.
            if (value instanceof List && model.isMustInput()){
                boolean isAllNull = true;
                for (Object v : (List)value){
                    if (!(v instanceof String) || StringUtil.isNotEmpty((String) v)){
                        isAllNull = false;
                        break;
                    }
                }
                if (isAllNull){
                    throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("参数【%s】必填。","AbstractEntryApiOperation_0", BOS_OPEN_ACTION), model.getParamName()));
                }
            }
            if (value == null && model.isMustInput()) {
                throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("参数【%s】必填。","AbstractEntryApiOperation_0", BOS_OPEN_ACTION), model.getParamName()));
            }
            // An exact "*" returns from the method, so parameters after it are neither
            // required-checked nor type-checked.
            if ("*".equals(value)) {
                return;
            }
            if (value instanceof String && model.isMustInput() && StringUtil.isEmpty((String) value)) {
                throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("参数【%s】必填。","AbstractEntryApiOperation_0", BOS_OPEN_ACTION), model.getParamName()));
            }
            if (value instanceof String[] && model.isMustInput()){
                boolean isAllNull = true;
                for (Object v : (String[])value){
                    if (!(v instanceof String) || StringUtil.isNotEmpty((String) v)){
                        isAllNull = false;
                        break;
                    }
                }
                if (isAllNull){
                    throw new OpenApiException(ApiErrorCode.Data_Invalid, String.format(ResManager.loadKDString("参数【%s】必填。","AbstractEntryApiOperation_0", BOS_OPEN_ACTION), model.getParamName()));
                }
            }
            DataType dataType = DataType.getByType(model.getParamType());
            try {
                // Date-time values are checked against the timezone request header only when
                // multiple time zones are supported. That is decided from the API's setting
                // together with the is_timezone system parameter, which defaults to "false".
                if (dataType == DataType.DATE_TIME && null != OpenApiContext.getOpenApiData()) {
                    String isTimeZoneBySys = OpenApiDataServiceFactory.getOpenApiDataService().getSysParameter("is_timezone","false");
                    boolean supportsMultipleTimeZone = OpenApiOperateTimeZoneEnum.supportsMultipleTimeZone(OpenApiContext.getOpenApiData().getSupportsMultipleTimeZone(), isTimeZoneBySys);
                    if (supportsMultipleTimeZone){
                        String timezone = OpenApiContext.getRequestHeader("timezone");
                        DataUtil.validatorDate(value, timezone);
                    }else {
                        dataType.validator(value);
                    }
                } else {
                    dataType.validator(value);
                }
            } catch (Exception e) {
                throw new OpenApiException(e, ApiErrorCode.HTTP_BAD_REQUEST, String.format(ResManager.loadKDString("参数【%1$s】的类型为 %2$s，而传入值不能转换为该类型。","AbstractEntryApiOperation_1", BOS_OPEN_ACTION), model.getParamName(), model.getParamType()));
            }
        }
    }

    /**
     * Called from a field initializer, so it runs after the superclass constructor returns and
     * needs this.api to be set by then.
     */
    private Operations initOperations() {
        String entityTypeId = FormMetadataCache.getFormConfig(this.api.getFormId()).getEntityTypeId();
        return EntityMetadataCache.getDataEntityOperations(entityTypeId);
    }

    /**
     * True only when the form's definition for the named operation is a non-empty map.
     */
    protected boolean hasOp(String op) {
        Map<String, Object> mapOp = EntityMetadataCache.getDataEntityOperate(this.api.getFormId(), op);
        return !CollectionUtil.isEmpty(mapOp);
    }

    protected List<String> getApiPlugin() {
        return this.api.getApiPlugin();
    }

    protected Map<String, Integer> getPluginOriginTypeMap() {
        return this.api.getPluginOriginTypeMap();
    }
}
