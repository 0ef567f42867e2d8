/*
 * Stand-in for the platform's ApiSaveError: the errors of one mapped row (or of the whole request),
 * with the errors of its entry rows as children and the row's candidate keys.
 */
package kd.bos.openapi.api.result;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.openapi.api.util.Pair;

public class ApiSaveError {
    private int index;
    private String entryKey;
    private final List<String> errors = new ArrayList<>();
    private final List<ApiSaveError> childErrorList = new ArrayList<>();
    private final Set<Pair> candidateKeySet = new LinkedHashSet<>();

    public ApiSaveError() {
    }

    public ApiSaveError(int index) {
        this.index = index;
    }

    /**
     * The text is formatted with the args only when there are any.
     */
    public void addError(String error, Object... args) {
        errors.add(args.length == 0 ? error : String.format(error, args));
    }

    public void addChildError(ApiSaveError child) {
        childErrorList.add(child);
    }

    /**
     * True when neither this row nor any of its children holds an error.
     */
    public boolean isSuccess() {
        return errors.isEmpty() && childErrorList.stream().allMatch(ApiSaveError::isSuccess);
    }

    public int getIndex() {
        return index;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<ApiSaveError> getChildErrorList() {
        return childErrorList;
    }

    public Set<Pair> getCandidateKeySet() {
        return candidateKeySet;
    }
}
