/*
 * Adds rows to an entry of a business object through the OpenAPI. invoke maps the request data
 * against the API's configured request field list. If mapping fails, it returns a failed result
 * and makes no remote call. Otherwise it builds an ApiAppendEntryRowsParam with plugins, form id,
 * the mapped rows, a key map, plugin origin types and options, and dispatches it to
 * AppendEntryRowsApiService.executeService.
 */
package kd.bos.openapi.action.api.operation;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.action.util.DataMappingResult;
import kd.bos.openapi.action.util.DataMappingUtil;
import kd.bos.openapi.action.util.OpenApiSaveResultUtil;
import kd.bos.openapi.api.AppendEntryRowsApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.model.OpenApiResponse;
import kd.bos.openapi.api.params.ApiAppendEntryRowsParam;
import kd.bos.openapi.api.plugin.ApiAppendEntryRowsPlugin;
import kd.bos.openapi.api.result.ApiSaveError;
import kd.bos.openapi.api.result.ApiSaveResult;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * 单据体行新增API
 */
public class ApiAppendEntryRows extends AbstractEntryApiOperation<Void, ApiSaveResult> {
    public ApiAppendEntryRows(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public ApiServiceData<ApiSaveResult> invoke(Void aVoid) {

        // 数据映射
        DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> mappingResult = DataMappingUtil.mapping(super.dataPair.getValue(), this.api.getRequestList(),
            true);
        // Mapping errors are converted into an ApiSaveResult for this form and returned inside a
        // failed ApiServiceData, so the caller gets the errors in save-result form.
        if (!mappingResult.isSuccess()) {
            ApiSaveResult apiSaveResult =
                    OpenApiSaveResultUtil.convent(mappingResult.getError(), this.api.getFormId());

            return ApiServiceData.ofFalse(new OpenApiResponse(apiSaveResult, null), 0L);
        }
        List<Map<String, Object>> dataList = mappingResult.getData();

        ApiAppendEntryRowsParam<ApiAppendEntryRowsPlugin> param = new ApiAppendEntryRowsParam<>(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setDataList(dataList);
        // The key map comes from ApiSave.getJudgeKey over the same request field list that was
        // used for mapping.
        param.setKeyMap(ApiSave.getJudgeKey(api.getRequestList()));
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());

        // No app id is passed here, unlike the custom and microservice APIs.
        return (ApiServiceData<ApiSaveResult>) DispatchApiServiceHelper.invokeApiService(
            AppendEntryRowsApiService.class.getSimpleName(),
            "executeService",
            new Object[]{param});
    }

}
