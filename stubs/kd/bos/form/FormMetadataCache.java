/*
 * Stand-in for the platform's form metadata cache: the forms registered through
 * EntityMetadataCache.register. A form it does not know fails, as it does on the platform.
 */
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormMetadataCache {
    private static final Map<String, FormConfig> FORM_CONFIGS = new ConcurrentHashMap<>();

    public static void register(String formId, String entityTypeId) {
        FORM_CONFIGS.put(formId, new FormConfig(entityTypeId));
    }

    public static FormConfig getFormConfig(String formId) {
        FormConfig formConfig = FORM_CONFIGS.get(formId);
        if (formConfig == null) {
            throw new IllegalArgumentException("Form " + formId + " is not registered.");
        }
        return formConfig;
    }
}
