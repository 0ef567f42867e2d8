/*
 * Stand-in for the platform's ApiSaveParam: the records to save, with the candidate keys by entry
 * ("$" for the header) and the caller's save options.
 */
package kd.bos.openapi.api.params;

import java.util.List;
import java.util.Map;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiSaveParam<P> extends ApiParam {
    private List<Map<String, Object>> dataList;
    private Map<String, Object> inputParam;
    private Map<String, List<String>> keyMap;
    private SaveParam saveParam;

    public ApiSaveParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }

    public void setInputParam(Map<String, Object> inputParam) {
        this.inputParam = inputParam;
    }

    public Map<String, List<String>> getKeyMap() {
        return keyMap;
    }

    public void setKeyMap(Map<String, List<String>> keyMap) {
        this.keyMap = keyMap;
    }

    public SaveParam getSaveParam() {
        return saveParam;
    }

    public void setSaveParam(SaveParam saveParam) {
        this.saveParam = saveParam;
    }
}
