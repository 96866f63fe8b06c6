/*
 * Loads the plug-in through the PluginManager and turns console lines into logins, quits and
 * commands, with fake proxy players.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.connection.InitialHandler;

/**
 * The start of the BungeeCord stand-in (README): loads the plug-in jar through bungeecord-api's
 * PluginManager and reads console lines:
 * join NAME [PERMISSION...] | NAME COMMAND [ARGS...] | console COMMAND [ARGS...] | quit NAME | mojang stop.
 * A joined player logs in (LoginEvent, waiting for its intents), then connects to the server "lobby".
 */
public class BungeeHost {

	public static void main(String[] args) throws Exception {
		File plugins = Console.prepare(args);
		BungeeCord proxy = new BungeeCord(plugins);
		proxy.console = sender("CONSOLE", permission -> true, (method, a) -> null);
		PluginManager manager = proxy.getPluginManager();
		manager.detectPlugins(plugins);
		manager.loadPlugins();
		manager.enablePlugins();
		Console.run(words -> {
			if(words[0].equals("join")) {
				join(proxy, words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			} else if(words[0].equals("quit")) {
				// Quit removes the player without a PlayerDisconnectEvent, unlike BungeeCord,
				// which calls one when a player leaves.
				proxy.players.values().removeIf(player -> player.getName().equals(words[1]));
			} else {
				CommandSender sender = words[0].equals("console") ? proxy.getConsole() : proxy.getPlayers().stream().filter(p -> p.getName().equals(words[0])).findFirst().get();
				manager.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
			}
		});
	}

	private static void join(BungeeCord proxy, String name, Set<String> permissions) {
		InitialHandler connection = new InitialHandler(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		ServerInfo lobby = Console.fake(ServerInfo.class, (method, args) -> {
			if(method.equals("getName")) return "lobby";
			if(method.equals("sendData")) Console.print("[server lobby] " + args[0] + decode((byte[]) args[1]));
			return null;
		});
		Server server = Console.fake(Server.class, (method, args) -> method.equals("getInfo") ? lobby : null);
		// Once LoginEvent completes the player is added at once, with no PostLoginEvent or
		// ServerConnectEvent, unlike BungeeCord, which calls both.
		proxy.getPluginManager().callEvent(new LoginEvent(connection, (event, error) -> {
			proxy.players.put(connection.getUniqueId(), sender(name, permissions::contains, (method, args) -> {
				if(method.equals("getUniqueId")) return connection.getUniqueId();
				if(method.equals("getPendingConnection")) return connection;
				return method.equals("getServer") ? server : null;
			}));
			Console.print(name + " connected to lobby");
		}));
	}

	private static <T extends CommandSender> T sender(String name, Predicate<String> permission, BiFunction<String, Object[], Object> answer) {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) (name.equals("CONSOLE") ? CommandSender.class : ProxiedPlayer.class);
		return Console.fake(type, (method, args) -> {
			if(method.equals("getName")) return name;
			if(method.equals("hasPermission")) return permission.test((String) args[0]);
			if(method.equals("sendMessage")) {
				Object message = args[args.length - 1];
				Console.print("[" + name + "] " + (message instanceof BaseComponent[] ? BaseComponent.toLegacyText((BaseComponent[]) message)
						: message instanceof BaseComponent ? ((BaseComponent) message).toLegacyText() : message));
			}
			return answer.apply(method, args);
		});
	}

	private static String decode(byte[] data) {
		StringBuilder text = new StringBuilder();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			while(in.available() > 0) text.append(' ').append(in.readUTF());
		} catch(IOException e) {
			text.append(" (unreadable)");
		}
		return text.toString();
	}
}
