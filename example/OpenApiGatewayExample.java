/*
 * Plays the platform's OpenAPI gateway for one request, read from the JSON file named by the first
 * argument: {"api": {...the API's model...}, "forms": {"<formId>": {"entityTypeId": "...",
 * "operations": ["save", ...]}}, "headers": {...}, "body": {...}}; "forms" and "headers" may be
 * absent. It registers the API and the forms with the platform's stand-ins, sets the request's
 * OpenApiContext, builds the request as the gateway does, finds the OperationAction through
 * ServiceLoader and prints its answer as JSON. An OpenApiException prints its error code and message
 * and ends the program with status 1.
 */

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.openapi.api.model.OpenApiRequest;
import kd.bos.openapi.api.model.ServiceApiData;
import kd.bos.openapi.base.dataservice.OpenApiDataUtil;
import kd.bos.openapi.base.model.ApiModel;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.kcf.spi.OperationAction;

public class OpenApiGatewayExample {

    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        JsonNode file = mapper.readTree(new File(args[0]));
        ApiModel api = mapper.treeToValue(file.get("api"), ApiModel.class);
        OpenApiDataUtil.register(api);
        file.path("forms").fields().forEachRemaining(form -> EntityMetadataCache.register(form.getKey(),
                form.getValue().get("entityTypeId").asText(), mapper.convertValue(form.getValue().get("operations"), List.class)));
        Map<String, String> headers = file.has("headers") ? mapper.convertValue(file.get("headers"), Map.class) : Collections.emptyMap();
        Map<String, Object> body = mapper.convertValue(file.get("body"), Map.class);

        OpenApiContext.set(null, headers, null);
        OpenApiRequest<Map<String, Object>> request = new OpenApiRequest<>(new ServiceApiData(api.getUrl(), api.getFormId(), api.getAppId()), headers, body);
        OperationAction action = ServiceLoader.load(OperationAction.class).iterator().next();
        try {
            System.out.println(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(action.execute(request)));
        } catch (OpenApiException e) {
            System.err.println(e.getErrorCode() + ": " + e.getMessage());
            System.exit(1);
        }
    }
}
