package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's CommandSender, with the members the plug-in calls.
 */
public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
