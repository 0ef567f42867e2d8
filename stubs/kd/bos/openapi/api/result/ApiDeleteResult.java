/*
 * Stand-in for the platform's ApiDeleteResult, the result type of its service; the module only names it.
 */
package kd.bos.openapi.api.result;

public class ApiDeleteResult {
}
