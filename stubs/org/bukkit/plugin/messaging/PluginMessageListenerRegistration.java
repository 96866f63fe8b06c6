package org.bukkit.plugin.messaging;

/**
 * Stand-in for the Bukkit API's PluginMessageListenerRegistration.
 */
public final class PluginMessageListenerRegistration {
}
