package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API's PluginManager, with the members the plug-in calls.
 */
public interface PluginManager {

	void registerEvents(Listener listener, Plugin plugin);

	void disablePlugin(Plugin plugin);
}
