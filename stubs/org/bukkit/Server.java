package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API's Server, with the members the plug-in calls.
 */
public interface Server {

	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	Messenger getMessenger();

	BukkitScheduler getScheduler();

	Player getPlayer(UUID id);

	Collection<? extends Player> getOnlinePlayers();

	Logger getLogger();

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
