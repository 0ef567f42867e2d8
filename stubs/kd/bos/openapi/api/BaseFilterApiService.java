/*
 * Stand-in for the platform's BaseFilterApiService, the base of the services that change the status
 * of the bills a filter selects; the platform's dispatcher finds each by its simple name.
 */
package kd.bos.openapi.api;

public interface BaseFilterApiService<P, R> {
}
