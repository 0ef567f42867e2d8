/*
 * Stand-in for the platform's BusinessDataServiceHelper: makes a new, unsaved data entity.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {
    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject();
    }
}
