/*
 * Base of every open API operation. The constructor reads the API's model from the cache by the
 * request's url and keeps the request body, before any subclass field initialiser runs, so those
 * can use them. dataPair holds the body's "data": a list gives (true, the list), a map gives
 * (false, [the map]), and no data gives (false, []). validator checks the request before invoke
 * hands it on.
 */
package kd.bos.openapi.action.api.operation.upper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.dataservice.OpenApiDataUtil;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.common.util.Pair;

public abstract class AbstractApiOperation<BIN, IN> {
    protected OpenApiRequest<Map<String, Object>> request;
    /**
     * 接口定义
     */
    protected ApiModel api;
    /**
     * 请求体
     */
    protected Map<String, Object> requestData;
    /**
     * key: data 是否为数组; value: data 的记录列表
     */
    protected Pair<Boolean, List<Map<String, Object>>> dataPair;

    public AbstractApiOperation(OpenApiRequest<Map<String, Object>> request) {
        this.request = request;
        this.api = OpenApiDataUtil.getApiModelFromCache(request.getServiceApiData().getUrl());
        this.requestData = request.getData() == null ? Collections.emptyMap() : request.getData();
        Object data = this.requestData.get("data");
        if (data instanceof List) {
            this.dataPair = new Pair<>(true, (List<Map<String, Object>>) data);
        } else if (data instanceof Map) {
            this.dataPair = new Pair<>(false, Collections.singletonList((Map<String, Object>) data));
        } else {
            this.dataPair = new Pair<>(false, Collections.emptyList());
        }
    }

    public void validator() {
    }

    public abstract ApiServiceData<IN> invoke(BIN bin);
}
