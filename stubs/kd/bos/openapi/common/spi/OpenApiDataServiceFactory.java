/*
 * Stand-in for the platform's OpenAPI service factory. The data service reads a system parameter
 * from the JVM system property of that name. The bill service stands for the platform's licence
 * server, which is not rebuilt: its licence check always refuses.
 */
package kd.bos.openapi.common.spi;

import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;

public class OpenApiDataServiceFactory {

    public static OpenApiDataService getOpenApiDataService() {
        return new OpenApiDataService();
    }

    public static OpenApiBillService getOpenApiBillService() {
        return new OpenApiBillService();
    }

    public static class OpenApiDataService {
        public String getSysParameter(String key, String defaultValue) {
            return System.getProperty(key, defaultValue);
        }
    }

    public static class OpenApiBillService {
        public void checkLicenseByAppAndBizObj(String appId, String bizObjId, long userId) {
            throw new OpenApiException(ApiErrorCode.HTTP_BAD_REQUEST,
                    "No licence: the licence server refused app %s, business object %s for user %s.", appId, bizObjId, userId);
        }
    }
}
