/*
 * Stand-in for the platform's ApiDeleteEntryRowsPlugin.
 */
package kd.bos.openapi.api.plugin;

import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public interface ApiDeleteEntryRowsPlugin extends ApiPlugin {
}
