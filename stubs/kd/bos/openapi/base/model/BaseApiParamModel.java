/*
 * Stand-in for the platform's BaseApiParamModel: one request or response parameter of an API, with
 * the property it maps to. Top-level parameters have pid 0; an entry's parameters have the entry
 * parameter's id as pid.
 */
package kd.bos.openapi.base.model;

public class BaseApiParamModel {
    protected long id;
    protected long pid;
    protected String paramName;
    protected String propName;
    protected String paramType;
    protected int level;
    protected String dataModel;

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public String getParamName() {
        return paramName;
    }

    public String getPropName() {
        return propName;
    }

    public String getParamType() {
        return paramType;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The simple class name of the property, e.g. EntryProp.
     */
    public String getDataModel() {
        return dataModel;
    }
}
