/*
 * Loads the plug-in jar with a URLClassLoader, enables it on the main thread and turns each
 * console line into a join, quit, click, plug-in message or command.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.spigotmc.SpigotConfig;

/**
 * The start of the Spigot server stand-in (README): loads the plug-in jar as its plugin.yml names
 * it, enables it (--bungee sets SpigotConfig.bungee first) and reads console lines:
 * join NAME [PERMISSION...] | NAME COMMAND [ARGS...] | console COMMAND [ARGS...] |
 * click NAME SLOT | message NAME [VALUE SIGNATURE] | quit NAME | mojang stop.
 */
public class BukkitHost {

	public static void main(String[] args) throws Exception {
		List<String> options = new ArrayList<>(Arrays.asList(args));
		SpigotConfig.bungee = options.remove("--bungee");
		File plugins = Console.prepare(options.toArray(new String[0]));
		File jar = new File(plugins, "MySkin.jar");
		CraftServer server = new CraftServer();
		Bukkit.setServer(server);
		PluginDescriptionFile description;
		try(JarFile file = new JarFile(jar)) {
			description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
		}
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, BukkitHost.class.getClassLoader());
		server.plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		server.plugin.init(server, description, new File(plugins, description.getName()));
		Console.sync(server.plugin::onEnable);
		Console.run(words -> {
			CraftPlayer player = server.players.values().stream().filter(p -> words.length > 1 && p.getName().equals(words[1])).findFirst().orElse(null);
			try {
				if(words[0].equals("join")) {
					player = new CraftPlayer(server, words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
					server.players.put(player.getUniqueId(), player);
					server.callEvent(new PlayerJoinEvent(player));
				} else if(words[0].equals("quit")) {
					// Quit only drops the player from the map and fires no PlayerQuitEvent, unlike
					// Bukkit, which calls one when a player leaves.
					server.players.remove(player.getUniqueId());
				} else if(words[0].equals("click")) {
					InventoryClickEvent click = new InventoryClickEvent(player, player.openInventory, Integer.parseInt(words[2]));
					server.callEvent(click);
					Console.print("[" + player.getName() + "] click " + (click.isCancelled() ? "cancelled" : "done"));
				} else if(words[0].equals("message")) {
					message(server, player, Arrays.copyOfRange(words, 2, words.length));
				} else {
					CommandSender sender = words[0].equals("console") ? server.getConsoleSender() : server.players.values().stream().filter(p -> p.getName().equals(words[0])).findFirst().get();
					server.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
				}
			} catch(Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Delivers a msk:1 message from the player's connection: "u", its UUID, then the strings given.
	 */
	private static void message(CraftServer server, CraftPlayer player, String[] strings) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("u");
		out.writeUTF(player.getUniqueId().toString());
		for(String text : strings) out.writeUTF(text);
		PluginMessageListener listener = server.channels.get("msk:1");
		if(listener == null) Console.print("Nothing listens on msk:1");
		else listener.onPluginMessageReceived("msk:1", player, bytes.toByteArray());
	}
}
