/*
 * Turns the per-row errors of a data mapping into a failed save result for the form: each failed
 * row with its index, its messages (an entry row's prefixed with the entry and the row's index)
 * and its candidate keys, and the counts of rows that passed and failed.
 */
package kd.bos.openapi.action.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.openapi.api.result.ApiSaveError;
import kd.bos.openapi.api.result.ApiSaveResult;

public class OpenApiSaveResultUtil {

    public static ApiSaveResult convent(List<ApiSaveError> errors, String formId) {
        List<ApiSaveResult.RowError> rowErrors = new ArrayList<>();
        for (ApiSaveError error : errors) {
            if (!error.isSuccess()) {
                List<String> messages = new ArrayList<>();
                addMessages(error, "", messages);
                rowErrors.add(new ApiSaveResult.RowError(error.getIndex(), messages, error.getCandidateKeySet()));
            }
        }
        return new ApiSaveResult(formId, errors.size() - rowErrors.size(), rowErrors.size(), rowErrors);
    }

    private static void addMessages(ApiSaveError error, String prefix, List<String> messages) {
        for (String message : error.getErrors()) {
            messages.add(prefix + message);
        }
        for (ApiSaveError child : error.getChildErrorList()) {
            addMessages(child, prefix + child.getEntryKey() + "[" + child.getIndex() + "]: ", messages);
        }
    }
}
