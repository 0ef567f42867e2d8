/*
 * Stand-in for the platform's ApiQueyParam: what a query service needs to page through a form's
 * data.
 */
package kd.bos.openapi.api.params;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.openapi.api.model.OpenApiRequest;

public class ApiQueyParam extends ApiParam {
    private String orderBys;
    private int pageSize;
    private int pageNo;
    private boolean dyObjResult;
    private List<Long> bosBdCtrlUseOrgIds;
    private Set<String> selectSet;
    private String querySelect;

    public ApiQueyParam(OpenApiRequest<Map<String, Object>> request) {
        super(request);
    }

    public void setOrderBys(String orderBys) {
        this.orderBys = orderBys;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setDyObjResult(boolean dyObjResult) {
        this.dyObjResult = dyObjResult;
    }

    public void setBosBdCtrlUseOrgIds(List<Long> bosBdCtrlUseOrgIds) {
        this.bosBdCtrlUseOrgIds = bosBdCtrlUseOrgIds;
    }

    public void setSelectSet(Set<String> selectSet) {
        this.selectSet = selectSet;
    }

    public void setQuerySelect(String querySelect) {
        this.querySelect = querySelect;
    }
}
