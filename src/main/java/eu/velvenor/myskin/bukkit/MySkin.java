/*
 * Bukkit plugin entry point that loads a skin handler for the running server version, then runs in
 * one of two modes. As a BungeeCord backend it applies skins sent over a plugin channel.
 * Standalone, it builds its own config, skin cache, localization, listeners and commands. In
 * standalone mode, load creates the config first and then picks the cache from it. In BungeeCord
 * mode the config, cache and localization are never created and stay null.
 */
package eu.velvenor.myskin.bukkit;

import eu.velvenor.myskin.bukkit.command.MySkinCommand;
import eu.velvenor.myskin.bukkit.command.SkinCommand;
import eu.velvenor.myskin.bukkit.command.SkinSearchCommand;
import eu.velvenor.myskin.bukkit.listener.OnLogin;
import eu.velvenor.myskin.bukkit.skinhandler.SkinHandler_v1_14_R1;
import eu.velvenor.myskin.shared.FileSkinCache;
import eu.velvenor.myskin.shared.MySQLSkinCache;
import eu.velvenor.myskin.shared.SkinCache;
import eu.velvenor.myskin.shared.SkinConfig;
import eu.velvenor.myskin.shared.SkinHandler;
import eu.velvenor.myskin.shared.SkinLocalize;
import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.Reflect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.spigotmc.SpigotConfig;

public class MySkin extends JavaPlugin implements PluginMessageListener {
	
	private SkinCache skinCache;
	private SkinHandler skinHandler;
	private SkinLocalize skinLocalize;
	private SkinConfig skinConfig;
	private boolean bungeemode;
	/**
	 * This is set by the async update check and stays false until that check finds a different
	 * version.
	 */
	private boolean outdated;
	
	@Override
	public void onEnable() {
		ConsoleCommandSender console = getServer().getConsoleSender();
		try {
			// The class name is the handler package plus the server version string, e.g.
			// SkinHandler_v1_14_R1, and its constructor takes this plugin. Any failure here, such
			// as no class for this version, disables the plugin.
			this.skinHandler = (SkinHandler) Class.forName(SkinHandler_v1_14_R1.class.getPackage().getName() + ".SkinHandler_" + Reflect.serverVersion).getConstructor(this.getClass()).newInstance(this);
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[MySkin] Running on server version " + ChatColor.YELLOW + Reflect.serverVersion);
		} catch (Exception ex) {
			console.sendMessage(ChatColor.RED + "[MySkin] Plugin currently does not support server version " + ChatColor.YELLOW + Reflect.serverVersion);
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		try {
			// Catching NoClassDefFoundError lets servers without the Spigot config class run
			// standalone.
			bungeemode = SpigotConfig.bungee;
		} catch(NoClassDefFoundError | Exception e) {
			bungeemode = false;
		}
		
		Metrics metrics = new Metrics(this);
		metrics.addCustomChart(new Metrics.SimplePie("skinsearch_enabled", new Callable<String>() {
            @Override
            public String call() {
                // The null check is needed because only load sets skinConfig, and BungeeCord mode
                // never calls load.
                return skinConfig != null && skinConfig.SKINSEARCH_ENABLED ? "Yes" : "No";
            }
        }));
		metrics.addCustomChart(new Metrics.SimplePie("blacklist_enabled", new Callable<String>() {
            @Override
            public String call() {
                return skinConfig != null && skinConfig.BLACKLIST_ENABLED ? "Yes" : "No";
            }
        }));
		metrics.addCustomChart(new Metrics.SimplePie("mysql_enabled", new Callable<String>() {
            @Override
            public String call() {
                return skinConfig != null && skinConfig.MYSQL_ENABLED ? "Yes" : "No";
            }
        }));
		metrics.addCustomChart(new Metrics.SimplePie("defaultskins_enabled", new Callable<String>() {
            @Override
            public String call() {
                return skinConfig != null && skinConfig.DEFAULTSKINS_ENABLED ? "Yes" : "No";
            }
        }));
		metrics.addCustomChart(new Metrics.SimplePie("bungeecord_mode", new Callable<String>() {
            @Override
            public String call() {
                return bungeemode ? "Yes" : "No";
            }
        }));
		
		if(bungeemode) {
			/* add bungee compatibility */
			getServer().getMessenger().registerIncomingPluginChannel(this, "msk:1", this);
			console.sendMessage(ChatColor.GREEN + "[MySkin] Running in BungeeCord mode.");
			// Returning here skips load, the listeners and the commands, so skin data then arrives
			// only through onPluginMessageReceived.
			return;
		}
		skinLocalize = new SkinLocalize();
		// This must run before CHECK_UPDATES is read below, since it creates skinConfig.
		load();

		getServer().getPluginManager().registerEvents(new OnLogin(this), this);

		PluginCommand skincmd = this.getCommand("skin");
		PluginCommand myskincmd = this.getCommand("myskin");
		if(skincmd != null) skincmd.setExecutor(new SkinCommand(this));
		if(myskincmd != null) myskincmd.setExecutor(new MySkinCommand(this));

		if(this.skinConfig.CHECK_UPDATES) {
			getServer().getScheduler().runTaskAsynchronously(this, () -> {
				String latestVersion = getLatestVersion();
				// Any reply other than the exact local version counts as outdated. A failed
				// request returns the local version and so reports up to date.
				if(latestVersion.equals(getDescription().getVersion())) {
					this.outdated = false;
					console.sendMessage(ChatColor.GREEN + "[MySkin] You are running up to date version " + ChatColor.YELLOW + latestVersion);
				} else {
					this.outdated = true;
					console.sendMessage(ChatColor.RED + "[MySkin] You are running outdated version " + ChatColor.YELLOW + getDescription().getVersion());
					console.sendMessage(ChatColor.RED + "[MySkin] Please, download the latest update from https://www.spigotmc.org/resources/52303/");
				}
			});
		}
	}
	
	/**
	 * Each call replaces the config and cache with new objects built from the files on disk.
	 */
	public void load() {
		this.skinConfig = new BukkitSkinConfig(this, this.getDataFolder());
		skinConfig.load();

		// Rows outside 1..6 are reset to 6, so 0 or 9 both become 6.
		if(skinConfig.SKINSEARCH_ROWS > 6 || skinConfig.SKINSEARCH_ROWS < 1) skinConfig.SKINSEARCH_ROWS = 6;

		PluginCommand sscmd = this.getCommand("skinsearch");
		if(sscmd != null) {
			SkinSearchCommand ss = new SkinSearchCommand(this);
			sscmd.setExecutor(ss);
			// One SkinSearchCommand object serves as both command executor and event listener, so
			// both share its state.
			getServer().getPluginManager().registerEvents(ss, this);
		}

		// The cache is chosen only after the config has loaded, so MYSQL_ENABLED and the
		// connection settings come from the file.
		if(skinConfig.MYSQL_ENABLED) {
			this.skinCache = new MySQLSkinCache(skinConfig.MYSQL_HOST, skinConfig.MYSQL_PORT, skinConfig.MYSQL_USERNAME, skinConfig.MYSQL_PASSWORD, 
					skinConfig.MYSQL_DATABASE, skinConfig.MYSQL_SINGLE_CONNECTION, skinConfig.MYSQL_USE_SSL);
		} else {
			this.skinCache = new FileSkinCache(this.getDataFolder());
		}
		
		// This needs skinLocalize, which onEnable creates before calling load.
		this.loadLocalization(this.getDataFolder());
	}

	@Override
	public void onPluginMessageReceived(String channel, Player sendingPlayer, byte[] msg) {
		if(!channel.equals("msk:1")) return;

		// The payload is a UTF subchannel string. For "u" a UUID string follows, and then
		// optionally two more UTF strings that form a SkinProperty.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg));

		try {
			Player p = null;

			String subchannel = in.readUTF();
			if(subchannel.equals("u")) {
				try {
					UUID uuid = UUID.fromString(in.readUTF());
					p = getServer().getPlayer(uuid);
					// Without the extra strings no property is set, but a found player is still
					// passed to update below.
					if(in.available() > 0) {
						SkinProperty prop = new SkinProperty(in.readUTF(), in.readUTF());
						if(p != null) getHandler().setSkinProperty(p, prop);
					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}

				// This still runs when reading the property threw, as long as the player was
				// found.
				if(p != null) getHandler().update(p);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first line of the response. On any failure it returns the local version, so the
	 * caller treats the plugin as current.
	 */
	private String getLatestVersion() {
		try {
			HttpsURLConnection con = (HttpsURLConnection)new URL("https://api.spigotmc.org/legacy/update.php?resource=52303").openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
				return reader.readLine();
			}
		} catch(Exception ex) {
			return getDescription().getVersion();
		}
	}

	/* localization */
	private void loadLocalization(File datafolder) {
		// Each String field of SkinLocalize is read from localize.yml by its name, and a missing
		// key is filled with the field default. The & is turned into the § colour code only in
		// memory, so the file keeps the & form.
		try {
			File file = new File(datafolder.getAbsolutePath() + File.separatorChar + "localize.yml");
			if(!file.exists()) {
				// A new file is empty, so every key counts as missing below and gets its default
				// written.
				if(!file.createNewFile()) {
					System.out.println("[MySkin] Could not create new localize file!");
					return;
				}
			}
			YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

			for(Field f : skinLocalize.getClass().getDeclaredFields()) {
				if(f.getType() == String.class) {
					Reflect.setFieldAccessible(f);
					String localized = configuration.getString(f.getName());
					if(localized == null) { 
						configuration.set(f.getName(), f.get(skinLocalize));
						f.set(skinLocalize, ((String)f.get(skinLocalize)).replace("&", "§"));
					} else {
						f.set(skinLocalize, localized.replace("&", "§"));
					}
				}
			}

			configuration.save(file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This returns null in BungeeCord mode, as getCache and getLocalize do.
	 */
	public SkinConfig getSkinConfig() {
		return skinConfig;
	}

	public SkinCache getCache() {
		return skinCache;
	}

	public SkinHandler getHandler() {
		return skinHandler;
	}

	public SkinLocalize getLocalize() {
		return skinLocalize;
	}

	public boolean isBungeeMode() {
		return bungeemode;
	}
	
	public boolean isOutdated() {
		return outdated;
	}
}
