package net.md_5.bungee;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import standin.Console;

/**
 * Stand-in for BungeeCord's proxy: its players, plug-in manager, console and asynchronous
 * scheduler; standin.BungeeHost starts it. What the plug-in does not use answers nothing.
 */
public class BungeeCord extends ProxyServer {

	public final Map<UUID, ProxiedPlayer> players = new ConcurrentHashMap<>();
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final ProxyConfig config = Console.fake(ProxyConfig.class, (method, args) -> null);
	private final TaskScheduler scheduler = Console.fake(TaskScheduler.class, (method, args) -> {
		if(method.equals("runAsync")) Console.async((Runnable) args[1]);
		return null;
	});
	public CommandSender console;

	public BungeeCord(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		setInstance(this);
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public String getName() { return "BungeeCord"; }
	public String getVersion() { return "1.16-R0.4"; }
	/**
	 * Returns the key itself; BungeeCord looks the key up in its message bundle and formats the
	 * arguments into it.
	 */
	public String getTranslation(String name, Object... args) { return name; }
	public Logger getLogger() { return logger; }
	public Collection<ProxiedPlayer> getPlayers() { return new ArrayList<>(players.values()); }
	/**
	 * Always null here, even for an online player; BungeeCord finds an online player by name.
	 */
	public ProxiedPlayer getPlayer(String name) { return null; }
	public ProxiedPlayer getPlayer(UUID uuid) { return players.get(uuid); }
	/**
	 * Null here; BungeeCord returns its map of configured servers.
	 */
	public Map<String, ServerInfo> getServers() { return null; }
	public ServerInfo getServerInfo(String name) { return null; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
	public ReconnectHandler getReconnectHandler() { return null; }
	public void setReconnectHandler(ReconnectHandler handler) { }
	/**
	 * Does nothing here; BungeeCord shuts the proxy down.
	 */
	public void stop() { }
	public void stop(String reason) { }
	public void registerChannel(String channel) { }
	public void unregisterChannel(String channel) { }
	public Collection<String> getChannels() { return null; }
	public String getGameVersion() { return "1.14"; }
	public int getProtocolVersion() { return 477; }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	public CommandSender getConsole() { return console; }
	public File getPluginsFolder() { return pluginsFolder; }
	public TaskScheduler getScheduler() { return scheduler; }
	public int getOnlineCount() { return players.size(); }
	public void broadcast(String message) { }
	public void broadcast(BaseComponent... message) { }
	public void broadcast(BaseComponent message) { }
	public Collection<String> getDisabledCommands() { return Collections.emptySet(); }
	public ProxyConfig getConfig() { return config; }
	public Collection<ProxiedPlayer> matchPlayer(String match) { return null; }
	public Title createTitle() { return null; }
}
