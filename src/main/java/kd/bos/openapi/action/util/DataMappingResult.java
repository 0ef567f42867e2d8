/*
 * The result of a data mapping: the mapped data when it succeeded, the errors when it did not.
 */
package kd.bos.openapi.action.util;

public class DataMappingResult<D, E> {
    private boolean success = true;
    private D data;
    private E error;

    public static <D, E> DataMappingResult<D, E> of(boolean success) {
        DataMappingResult<D, E> result = new DataMappingResult<>();
        result.success = success;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public E getError() {
        return error;
    }

    /**
     * Setting the errors marks the mapping as failed.
     */
    public void setError(E error) {
        this.error = error;
        this.success = false;
    }
}
