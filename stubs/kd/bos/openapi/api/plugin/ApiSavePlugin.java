/*
 * Stand-in for the platform's ApiSavePlugin.
 */
package kd.bos.openapi.api.plugin;

import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public interface ApiSavePlugin extends ApiPlugin {
}
