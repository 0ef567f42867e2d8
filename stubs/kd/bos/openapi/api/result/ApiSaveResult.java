/*
 * Stand-in for the platform's ApiSaveResult: the result of saving a form's rows, with the counts of
 * rows that passed and failed and each failed row's index, messages and candidate keys.
 */
package kd.bos.openapi.api.result;

import java.util.List;
import java.util.Set;

public class ApiSaveResult {
    private final String formId;
    private final int successCount;
    private final int failCount;
    private final List<RowError> rowErrors;

    public ApiSaveResult(String formId, int successCount, int failCount, List<RowError> rowErrors) {
        this.formId = formId;
        this.successCount = successCount;
        this.failCount = failCount;
        this.rowErrors = rowErrors;
    }

    public static class RowError {
        private final int index;
        private final List<String> errors;
        private final Set<?> candidateKeys;

        public RowError(int index, List<String> errors, Set<?> candidateKeys) {
            this.index = index;
            this.errors = errors;
            this.candidateKeys = candidateKeys;
        }
    }
}
