/*
 * Handles a script-backed open API call: request data is checked against the API's declared
 * request parameters, then the whole request is dispatched to ScriptApiService's executeService
 * and that result is returned.
 */
package kd.bos.openapi.action.api.script;

import java.util.Map;

import kd.bos.openapi.action.api.operation.upper.AbstractApiOperation;
import kd.bos.openapi.api.ScriptApiService;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.params.ApiScriptParam;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ApiScript extends AbstractApiOperation<Void, Map<String, Object>>{

	public ApiScript(OpenApiRequest<Map<String, Object>> request) {
		super(request);
	}

	/** 校验 */
	@Override
	public void validator() {
		super.validator();
		ApiScriptUtil.validator(requestData, api.getRequestList());
	}
	
	@Override
	public ApiServiceData<Map<String, Object>> invoke(Void unused) {
		ApiScriptParam param = new ApiScriptParam(request);
		// The service is looked up by class simple name and method name, so the result comes back
		// untyped and is cast to the map payload here.
		return (ApiServiceData<Map<String, Object>>)DispatchApiServiceHelper.invokeApiService(ScriptApiService.class.getSimpleName(),"executeService", new Object[] { param });
	}
}
