/*
 * Stand-in for the platform's ApiAppendEntryRowsPlugin.
 */
package kd.bos.openapi.api.plugin;

import kd.bos.openapi.api.plugin.upper.ApiPlugin;

public interface ApiAppendEntryRowsPlugin extends ApiPlugin {
}
