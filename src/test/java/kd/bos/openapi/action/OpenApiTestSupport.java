package kd.bos.openapi.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.openapi.action.api.operation.ApiExecute;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.model.ServiceApiData;
import kd.bos.openapi.api.result.ApiServiceData;
import kd.bos.openapi.base.dataservice.OpenApiDataUtil;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.kcf.context.OpenApiContext;

/**
 * Plays the gateway for the tests: registers APIs and forms with the platform's stand-ins and builds
 * requests as the gateway does. JSON here may use single quotes.
 */
public abstract class OpenApiTestSupport {
    /**
     * Field visibility ANY lets Jackson fill the models' private fields directly. Single quotes
     * keep the JSON written inside Java strings readable.
     */
    protected static final ObjectMapper MAPPER = JsonMapper.builder().enable(JsonReadFeature.ALLOW_SINGLE_QUOTES)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY).build();

    @BeforeEach
    void resetContext() {
        OpenApiContext.set(null, Collections.emptyMap(), null);
    }

    /**
     * Wraps Jackson's checked IOException in an UncheckedIOException, so bad JSON can fail a test
     * from inside lambdas and field initialisers.
     */
    protected static <T> T read(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers the API, and its form (if it has one) with these operations.
     */
    protected static ApiModel api(String json, String... operations) {
        ApiModel api = read(json, ApiModel.class);
        OpenApiDataUtil.register(api);
        // An API without a form id registers no form. Otherwise the form is registered under its
        // own id as the entity type, with the given operations. The status operation tests check
        // against that list.
        if (api.getFormId() != null) {
            EntityMetadataCache.register(api.getFormId(), api.getFormId(), Arrays.asList(operations));
        }
        return api;
    }

    protected static OpenApiRequest<Map<String, Object>> request(ApiModel api, String body, Map<String, String> headers) {
        // The url in ServiceApiData is the key ApiExecute and AbstractApiOperation use to find the
        // model again. headers may be null, as ApiQueryTest passes.
        return new OpenApiRequest<>(new ServiceApiData(api.getUrl(), api.getFormId(), api.getAppId()), headers, read(body, Map.class));
    }

    protected static ApiServiceData<?> execute(ApiModel api, String body) {
        // Always uses empty headers. A test that needs headers builds its request with request and
        // calls ApiExecute itself.
        return ApiExecute.execute(request(api, body, Collections.emptyMap()));
    }

    /**
     * The dispatcher stand-in's answer: appId, service, method and params, as maps.
     */
    protected static Map<String, Object> call(ApiServiceData<?> result) {
        // Fails the test on an unsuccessful result before the data is converted to a map.
        assertTrue(result.isSuccess());
        return MAPPER.convertValue(result.getData(), Map.class);
    }

    protected static Map<String, Object> param(Map<String, Object> call) {
        // The tests treat the first element of params as the parameter object the operation
        // dispatched.
        return (Map<String, Object>) ((List<?>) call.get("params")).get(0);
    }

    protected static void fails(ApiErrorCode code, String message, Executable executable) {
        OpenApiException e = assertThrows(OpenApiException.class, executable);
        assertEquals(code, e.getErrorCode());
        // The message is compared exactly, so any change to a resource text breaks these
        // assertions.
        assertEquals(message, e.getMessage());
    }
}
