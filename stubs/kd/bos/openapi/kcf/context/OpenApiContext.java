/*
 * Stand-in for the platform's per-request OpenAPI context, which its gateway sets on the thread that
 * serves the request.
 */
package kd.bos.openapi.kcf.context;

import java.util.Collections;
import java.util.Map;

public class OpenApiContext {
    private static final ThreadLocal<OpenApiContext> CURRENT = ThreadLocal.withInitial(OpenApiContext::new);

    private OpenApiData openApiData;
    private Map<String, String> headers = Collections.emptyMap();
    private Map<String, Object> inputParameter;

    /**
     * Set by the gateway before it hands a request on.
     */
    public static void set(OpenApiData openApiData, Map<String, String> headers, Map<String, Object> inputParameter) {
        OpenApiContext context = new OpenApiContext();
        context.openApiData = openApiData;
        context.headers = headers;
        context.inputParameter = inputParameter;
        CURRENT.set(context);
    }

    public static OpenApiData getOpenApiData() {
        return CURRENT.get().openApiData;
    }

    public static String getRequestHeader(String name) {
        return CURRENT.get().headers.get(name);
    }

    public static Map<String, Object> getInputParameter() {
        return CURRENT.get().inputParameter;
    }
}
