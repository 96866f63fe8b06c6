package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's Messenger, with the member the plug-in calls.
 */
public interface Messenger {

	PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener);
}
