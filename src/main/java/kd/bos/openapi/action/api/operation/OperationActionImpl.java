/*
 * Executes an open API operation request. Before handing the request to ApiExecute, it runs a
 * license check for the request's application and business object against the current user.
 */
package kd.bos.openapi.action.api.operation;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.kcf.spi.OperationAction;

public class OperationActionImpl implements OperationAction {

    @Override
    public ApiServiceData<?> execute(OpenApiRequest<Map<String, Object>> openApiRequest) {
        // The license check is skipped when there is no service API data or when either id is
        // empty. A null request returns null without executing anything.
        if (null != openApiRequest &&openApiRequest.getServiceApiData() !=null){
            String bizObjId = openApiRequest.getServiceApiData().getBizObject();
            String appId = openApiRequest.getServiceApiData().getAppRealId();
            if (StringUtil.isNotEmpty(appId) && StringUtil.isNotEmpty(bizObjId)){
                // 使用接口进行校验
                OpenApiDataServiceFactory.getOpenApiBillService().checkLicenseByAppAndBizObj(appId, bizObjId, RequestContext.get().getCurrUserId());
            }
        }
        return null != openApiRequest ? ApiExecute.execute(openApiRequest) : null;
    }
}
