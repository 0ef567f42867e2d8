/*
 * Stand-in for the platform's Operations: the operations an entity type offers, by key; an
 * operation the entity type lacks is null.
 */
package kd.bos.entity.operate;

import java.util.Map;

public class Operations {
    private final Map<String, Map<String, Object>> operations;

    public Operations(Map<String, Map<String, Object>> operations) {
        this.operations = operations;
    }

    public Map<String, Object> getSave() {
        return operations.get("save");
    }

    public Map<String, Object> getDelete() {
        return operations.get("delete");
    }

    public Map<String, Object> getAudit() {
        return operations.get("audit");
    }

    public Map<String, Object> getUnAudit() {
        return operations.get("unaudit");
    }

    public Map<String, Object> getSubmit() {
        return operations.get("submit");
    }

    public Map<String, Object> getUnSubmit() {
        return operations.get("unsubmit");
    }
}
