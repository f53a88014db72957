// Stand-in for the Openfire server: handed to a plugin at load; the plugin calls none of its members.
package org.jivesoftware.openfire.container;

public class PluginManager {
}
