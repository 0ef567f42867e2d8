/*
 * Deletes rows from an entry of a business object through the OpenAPI. It follows the same flow as
 * appending rows: the request data is mapped against the configured request field list, and a
 * failed save result is returned on mapping errors. Otherwise it builds an ApiDeleteEntryRowsParam
 * with plugins, form id, the mapped rows, a key map, plugin origin types and options, and
 * dispatches it to DeleteEntryRowsApiService.executeService.
 */
package kd.bos.openapi.action.api.operation;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.action.api.operation.upper.AbstractEntryApiOperation;
import kd.bos.openapi.action.util.DataMappingResult;
import kd.bos.openapi.action.util.DataMappingUtil;
import kd.bos.openapi.action.util.OpenApiSaveResultUtil;
import kd.bos.openapi.api.DeleteEntryRowsApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.model.OpenApiResponse;
import kd.bos.openapi.api.params.ApiDeleteEntryRowsParam;
import kd.bos.openapi.api.plugin.ApiDeleteEntryRowsPlugin;
import kd.bos.openapi.api.result.ApiSaveError;
import kd.bos.openapi.api.result.ApiSaveResult;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

/**
 * 单据体行删除API
 */
public class ApiDeleteEntryRows extends AbstractEntryApiOperation<Void, Object> {
    public ApiDeleteEntryRows(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    @Override
    public ApiServiceData<Object> invoke(Void aVoid) {

        // 数据映射
        DataMappingResult<List<Map<String, Object>>, List<ApiSaveError>> mappingResult = DataMappingUtil.mapping(super.dataPair.getValue(), this.api.getRequestList(),
            true);
        // On mapping failure the response wraps an ApiSaveResult even though the declared result
        // type is Object. No remote call is made in this case.
        if (!mappingResult.isSuccess()) {
            ApiSaveResult apiSaveResult =
                    OpenApiSaveResultUtil.convent(mappingResult.getError(), this.api.getFormId());

            return ApiServiceData.ofFalse(new OpenApiResponse(apiSaveResult, null), 0L);
        }
        List<Map<String, Object>> dataList = mappingResult.getData();

        ApiDeleteEntryRowsParam<ApiDeleteEntryRowsPlugin> param = new ApiDeleteEntryRowsParam<>(this.request);
        param.setPlugins(getApiPlugin());
        param.setFormId(this.api.getFormId());
        param.setDataList(dataList);
        // The key map is built by ApiSave.getJudgeKey from the same request field list used for
        // mapping.
        param.setKeyMap(ApiSave.getJudgeKey(api.getRequestList()));
        param.setPluginOriginTypeMap(this.api.getPluginOriginTypeMap());
        param.setOptionsMap(this.api.getOptionsMap());

        // The dispatched result is returned under an unchecked cast, with no post-processing.
        return (ApiServiceData<Object>) DispatchApiServiceHelper.invokeApiService(
            DeleteEntryRowsApiService.class.getSimpleName(),
            "executeService",
            new Object[]{param});
    }

}
