/*
 * Stand-in for the platform's cache of API definitions, by url. The gateway stand-in (the example)
 * and the tests register the APIs.
 */
package kd.bos.openapi.base.dataservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.openapi.base.model.ApiModel;

public class OpenApiDataUtil {
    private static final Map<String, ApiModel> API_MODELS = new ConcurrentHashMap<>();

    public static void register(ApiModel api) {
        API_MODELS.put(api.getUrl(), api);
    }

    public static ApiModel getApiModelFromCache(String url) {
        return API_MODELS.get(url);
    }
}
