/*
 * Stand-in for the platform's BaseFilterResult, the result type of its service; the module only names it.
 */
package kd.bos.openapi.api.result;

public class BaseFilterResult {
}
