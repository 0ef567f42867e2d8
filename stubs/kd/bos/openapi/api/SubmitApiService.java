/*
 * Stand-in for the platform's SubmitApiService, which the platform's dispatcher finds by its simple name.
 */
package kd.bos.openapi.api;

public interface SubmitApiService {
}
