/*
 * Stand-in for the platform's ScriptApiService, which the platform's dispatcher finds by its simple name.
 */
package kd.bos.openapi.api;

public interface ScriptApiService {
}
