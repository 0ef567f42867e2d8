/*
 * Stand-in for the platform's ApiPlugin, the base of the plugins an API names.
 */
package kd.bos.openapi.api.plugin.upper;

public interface ApiPlugin {
}
