package org.bukkit.craftbukkit.v1_14_R1;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import standin.Console;

/**
 * Stand-in for CraftBukkit's server at version v1_14_R1: the online players, the plug-in's
 * commands, and in one class the plug-in manager (events go to @EventHandler methods), the
 * scheduler (the console's main thread and asynchronous tasks) and the messenger.
 */
public class CraftServer implements Server, PluginManager, BukkitScheduler, Messenger {

	public final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
	public final Map<String, PluginMessageListener> channels = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	public JavaPlugin plugin;
	private final ConsoleCommandSender console = Console.fake(ConsoleCommandSender.class, (method, args) -> {
		if(method.equals("sendMessage")) Console.print("[CONSOLE] " + args[0]);
		return method.equals("getName") ? "CONSOLE" : method.equals("hasPermission") ? true : null;
	});

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Messenger getMessenger() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public Player getPlayer(UUID id) {
		return players.get(id);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	/**
	 * The owner and title are ignored here, unlike CraftBukkit, whose inventory keeps both.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(size);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/**
	 * The argument is ignored, so this only prints the name in the field plugin and disables
	 * nothing; Bukkit disables the given plug-in.
	 */
	public void disablePlugin(Plugin plugin) {
		Console.print("Disabled " + this.plugin.getDescription().getName());
	}

	/**
	 * A handler's exception reaches the caller here, and priorities are not used; Bukkit logs
	 * handler errors and orders handlers by priority.
	 */
	public void callEvent(Object event) throws Exception {
		for(Listener listener : new ArrayList<>(listeners)) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Returns null, not the task that Bukkit hands back.
	 */
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		Console.sync(task);
		return null;
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Console.async(task);
		return null;
	}

	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		channels.put(channel, listener);
		return null;
	}
}
