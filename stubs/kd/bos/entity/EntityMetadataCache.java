/*
 * Stand-in for the platform's entity metadata cache: the operations of each entity type. The
 * gateway stand-in (the example) and the tests register the forms and their operations.
 */
package kd.bos.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.operate.Operations;
import kd.bos.form.FormMetadataCache;

public class EntityMetadataCache {
    private static final Map<String, Map<String, Map<String, Object>>> OPERATIONS = new ConcurrentHashMap<>();

    /**
     * Registers a form of the given entity type, which offers the operations with these keys.
     */
    public static void register(String formId, String entityTypeId, Collection<String> operationKeys) {
        Map<String, Map<String, Object>> operations = new HashMap<>();
        for (String key : operationKeys) {
            operations.put(key, Collections.singletonMap("key", key));
        }
        OPERATIONS.put(entityTypeId, operations);
        FormMetadataCache.register(formId, entityTypeId);
    }

    public static Operations getDataEntityOperations(String entityTypeId) {
        return new Operations(OPERATIONS.getOrDefault(entityTypeId, Collections.emptyMap()));
    }

    /**
     * The named operation of the form's entity type; an empty map when it has none.
     */
    public static Map<String, Object> getDataEntityOperate(String formId, String op) {
        String entityTypeId = FormMetadataCache.getFormConfig(formId).getEntityTypeId();
        return OPERATIONS.getOrDefault(entityTypeId, Collections.emptyMap()).getOrDefault(op, Collections.emptyMap());
    }
}
