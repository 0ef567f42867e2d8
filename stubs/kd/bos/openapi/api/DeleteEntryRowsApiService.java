/*
 * Stand-in for the platform's DeleteEntryRowsApiService, which the platform's dispatcher finds by its simple name.
 */
package kd.bos.openapi.api;

public interface DeleteEntryRowsApiService {
}
