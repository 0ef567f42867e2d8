/*
 * Stand-in for the platform's ApiResponseModel: a response parameter of an API, from its definition
 * or from a row of the API list's response entry.
 */
package kd.bos.openapi.base.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.constant.ApiServiceType;

public class ApiResponseModel extends BaseApiParamModel {
    private String dataClassCode;

    public ApiResponseModel() {
    }

    public ApiResponseModel(DynamicObject entry, ApiServiceType serviceType) {
        this.paramName = (String) entry.get("respparamname");
        this.propName = (String) entry.get("respobjpropname");
        this.paramType = (String) entry.get("respparamtype");
        this.level = (Integer) entry.get("resp_level");
    }

    public String getDataClassCode() {
        return dataClassCode;
    }
}
