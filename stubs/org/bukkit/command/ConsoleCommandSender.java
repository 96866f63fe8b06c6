package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's ConsoleCommandSender.
 */
public interface ConsoleCommandSender extends CommandSender {
}
