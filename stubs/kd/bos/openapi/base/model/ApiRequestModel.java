/*
 * Stand-in for the platform's ApiRequestModel: a request parameter of an API.
 */
package kd.bos.openapi.base.model;

public class ApiRequestModel extends BaseApiParamModel {
    private boolean mustInput;
    private boolean uniqueKey;
    private boolean customProp;
    private Object paramDefaultValue;

    public boolean isMustInput() {
        return mustInput;
    }

    public boolean isUniqueKey() {
        return uniqueKey;
    }

    public boolean isCustomProp() {
        return customProp;
    }

    public Object getParamDefaultValue() {
        return paramDefaultValue;
    }
}
