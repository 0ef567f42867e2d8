/*
 * Stand-in for the platform's BaseFilterItemData, the result type of its service; the module only names it.
 */
package kd.bos.openapi.api.result;

public class BaseFilterItemData {
}
