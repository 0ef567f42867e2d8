/*
 * Validates a query request's paging and base-data control org parameters when the operation is
 * constructed. On invoke, it packs them with the API model's form id, ordering, selected fields
 * and plugins into an ApiQueyParam and dispatches that to QueryApiService.executeService. The
 * constructor must finish its checks first, because invoke relies on pageNum, pageSize and
 * bosBdCtrlUseOrgIds already being set. The static checkIsQueryId lets the query service add a
 * first-level id field to the response schema when the caller asks for it through a request
 * header, without changing the cached API model.
 */
package kd.bos.openapi.action.api.operation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.api.QueryApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiQueyParam;
import kd.bos.openapi.api.result.ApiQueryResult;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.dataservice.OpenApiDataUtil;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.base.model.ApiResponseModel;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.constant.ApiServiceType;
import kd.bos.openapi.common.constant.DataType;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.util.DataUtil;
import kd.bos.openapi.common.util.JacksonUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * <pre>
 * 查询数据api操作。
 *
 * 分页参数：
 *   - pageNo: 页码，默认第一页。
 *   - pageSize: 页大小，必填。
 * </pre>
 */
public class ApiQuery extends AbstractEntryApiOperation<Void, ApiQueryResult> {
    /**
     * 系统参数未设置时的默认最大页大小。
     */
    public static final int MAX_PAGE_SIZE = 10000;

    /**
     * Resource project name passed to every ResManager.loadKDString call here, so all error texts
     * are looked up in the same bundle.
     */
    private static final String BOS_OPEN_ACTION = "bos-open-action";

    /**
     * Validated in the constructor to lie in [1, maxPageSize], where the upper bound is the system
     * parameter read there.
     */
    private final int pageSize;

    /**
     * One-based page number that defaults to 1 when pageNo is absent and is always positive after
     * construction.
     */
    private final int pageNum;

    /**
     * Org ids for base-data control, taken from a header or from the data map and forwarded
     * unchanged to the query param; stays null when neither supplies them.
     */
    private List<Long> bosBdCtrlUseOrgIds;

    /**
     * Checks run in a fixed order: pageNo, then the configured maximum page size, then pageSize
     * against that maximum, then the org ids; any failure throws an OpenApiException with
     * HTTP_BAD_REQUEST, so no half-built operation is returned.
     */
    public ApiQuery(OpenApiRequest<Map<String, Object>> request) {
        super(request);

        Object pageNumObj = requestData.get("pageNo");
        if (pageNumObj == null) {
            this.pageNum = 1;
        } else {
            try {
                // A conversion failure, such as a non-numeric string, gets the same [1,
                // Integer.MAX_VALUE] range message as a non-positive value.
                this.pageNum = DataUtil.i(pageNumObj);
            } catch (Exception e) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                        ResManager.loadKDString("页码pageNo的取值范围是[%1$s, %2$s]的正整数。", "ApiQuery_0", BOS_OPEN_ACTION),
                        1, Integer.MAX_VALUE);
            }

            if (this.pageNum <= 0) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                        ResManager.loadKDString("页码pageNo的取值范围是[%1$s, %2$s]的正整数。", "ApiQuery_0", BOS_OPEN_ACTION),
                        1, Integer.MAX_VALUE);
            }
        }

        // Kept in its own block because it is needed only to bound pageSize and to fill in the
        // range of its error message.
        int maxPageSize;
        {
            // 从系统参数读取最大页大小限制
            String maxPageSizeStr = OpenApiDataServiceFactory.getOpenApiDataService().getSysParameter("api_query_maxpagesize", String.valueOf(MAX_PAGE_SIZE));
            try {
                // A null setting falls back to MAX_PAGE_SIZE (10000); an unparsable, zero or
                // negative setting is a configuration error but is still reported as a bad
                // request.
                if (maxPageSizeStr == null) {
                    maxPageSize = MAX_PAGE_SIZE;
                } else {
                    maxPageSize = DataUtil.i(maxPageSizeStr);
                }
            } catch (Exception e) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                        ResManager.loadKDString("参数面板设置最大页大小非法，必须是大于0的正整数。", "ApiQuery_1", BOS_OPEN_ACTION));
            }
            if (maxPageSize < 1) {
                throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                        ResManager.loadKDString("参数面板设置最大页大小非法，必须是大于0的正整数。", "ApiQuery_1", BOS_OPEN_ACTION));
            }
        }

        Object pageSizeObj = requestData.get("pageSize");
        // Unlike pageNo, pageSize has no default and must be sent.
        if (pageSizeObj == null) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    ResManager.loadKDString("页大小pageSize不能为空。", "ApiQuery_2", BOS_OPEN_ACTION));
        }
        try {
            this.pageSize = DataUtil.i(pageSizeObj);
        } catch (Exception e) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    ResManager.loadKDString("页大小pageSize的取值范围是[%1$s, %2$s]的正整数。", "ApiQuery_3", BOS_OPEN_ACTION),
                    1, maxPageSize);
        }
        // Example: with the default maximum, pageSize 10000 passes, while 10001 is rejected with
        // the range [1, 10000].
        if (this.pageSize < 1 || this.pageSize > maxPageSize) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    ResManager.loadKDString("页大小pageSize的取值范围是[%1$s, %2$s]的正整数。", "ApiQuery_3", BOS_OPEN_ACTION),
                    1, maxPageSize);
        }
        getBosBdCtrlUseOrgIds();
    }

    /**
     * The X-BD-CTRL-ORGIDS header takes precedence: when present, its text is parsed as JSON and
     * data.bos_bdCtrl_useOrgIds is ignored; with no header and no data map the method returns and
     * the field stays null.
     */
    private void getBosBdCtrlUseOrgIds() {
        Map<String, String> headers = this.request.getRequestHeaders();
        Object useOrgIdsObj;
        if (headers != null && headers.containsKey("X-BD-CTRL-ORGIDS")) {
            useOrgIdsObj = JacksonUtil.readValue(headers.get("X-BD-CTRL-ORGIDS"), Object.class);
        } else {
            Map<String, Object> dataMap = (Map<String, Object>) this.requestData.get("data");
            if (dataMap == null) {
                return;
            }
            useOrgIdsObj = dataMap.get("bos_bdCtrl_useOrgIds");
        }
        try {
            // Whatever value was found goes through the ARRAY_LONG validator, and any exception it
            // throws becomes a bad request that names bos_bdCtrl_useOrgIds and carries the
            // original message.
            this.bosBdCtrlUseOrgIds = (List<Long>) DataType.ARRAY_LONG.validator(useOrgIdsObj);
        } catch (Exception e) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    ResManager.loadKDString("参数%1$s类型错误：%2$s。", "ApiQuery_6", BOS_OPEN_ACTION),
                    "bos_bdCtrl_useOrgIds", e.getMessage());
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void validator() {
        super.validator();
    }

    /**
     * Copies configuration from the API model and the validated request values into the param,
     * then delegates the query to the service looked up by the simple name of QueryApiService.
     */
    @Override
    public ApiServiceData<ApiQueryResult> invoke(Void aVoid) {
        ApiQueyParam param = new ApiQueyParam(request);
        param.setPlugins(getApiPlugin());
        // 单据编码
        param.setFormId(api.getFormId());
        param.setOrderBys(api.getOrderBy());
        param.setPageSize(getPageSize());
        param.setPageNo(getPageNum());
        param.setDyObjResult(api.isDyObjResult());
        param.setPluginOriginTypeMap(api.getPluginOriginTypeMap());
        param.setBosBdCtrlUseOrgIds(this.bosBdCtrlUseOrgIds);
        param.setSelectSet(api.getSelectSet());
        param.setQuerySelect(api.getQuerySelect());

        // The product is computed in BigInteger so it cannot wrap before the check. Example:
        // pageNo 300000 with pageSize 10000 gives 3,000,000,000, which exceeds Integer.MAX_VALUE
        // (2,147,483,647), so the request is rejected before any data access.
        long offset = BigInteger.valueOf(getPageNum()).multiply(BigInteger.valueOf(getPageSize())).longValue();
        if (offset > Integer.MAX_VALUE || offset < 0) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    ResManager.loadKDString("分页参数[%1$s, %2$s]的数据偏移量超过最大值 %3$s。", "ApiQuery_5", BOS_OPEN_ACTION),
                    getPageSize(), getPageNum(), Integer.MAX_VALUE);
        }

        return (ApiServiceData<ApiQueryResult>) DispatchApiServiceHelper.invokeApiService(QueryApiService.class.getSimpleName(), "executeService", param);
    }

    //请求头X-OpenApi-QueryId为true时，在返回的schema中加入第一层的id字段
    public static List<ApiResponseModel> checkIsQueryId(ApiQueyParam param) {
        Map<String, String> requestHeaders = param.getRequest().getRequestHeaders();
        String url = param.getRequest().getServiceApiData().getUrl();
        ApiModel api = OpenApiDataUtil.getApiModelFromCache(url);
        List<ApiResponseModel> responseList = api.getResponseList();
        if(requestHeaders != null && requestHeaders.size() > 0){
            String queryId = requestHeaders.get("X-OpenApi-QueryId");
            if(StringUtil.isNotEmpty(queryId) && "true".equals(queryId)){
                //拷贝一份presponse，以免对Api的配置对象造成改变
                List<ApiResponseModel> newResponseList = new ArrayList<>(responseList);
                // A new, unsaved openapi_apilist object serves only as a carrier for one response
                // entry row, so that an ApiResponseModel can be built from it.
                DynamicObject newApi = BusinessDataServiceHelper.newDynamicObject("openapi_apilist");
                DynamicObjectCollection respentryentity = newApi.getDynamicObjectCollection("respentryentity");
                DynamicObject resEntry = respentryentity.addNew();
                // The extra entry maps response parameter id to object property id, typed Long at
                // level 1, the top layer of the response.
                resEntry.set("respparamname", "id");
                resEntry.set("respobjpropname", "id");
                resEntry.set("respparamtype", "Long");
                resEntry.set("resp_level", 1);
                ApiResponseModel apiResponseModel = new ApiResponseModel(resEntry, ApiServiceType.OPERATION);
                // Appended after the configured fields, and only to the copied list.
                newResponseList.add(apiResponseModel);
                return newResponseList;
            }
        }
        return responseList;
    }
}
