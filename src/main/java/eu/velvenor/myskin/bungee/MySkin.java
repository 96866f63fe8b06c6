/*
 * Starts the plugin on a BungeeCord proxy. It creates the data folder, loads the config and then
 * the messages, and picks the MySQL cache when MYSQL_ENABLED is set or the file cache otherwise.
 * It then registers the skin command and the login listener. The cache is built from values of the
 * config loaded first, and the command and listener reach config, cache, handler and messages
 * through the getters below.
 */
package eu.velvenor.myskin.bungee;

import eu.velvenor.myskin.bungee.command.SkinCommand;
import eu.velvenor.myskin.bungee.listener.OnLogin;
import eu.velvenor.myskin.bungee.skinhandler.SkinHandler_BungeeCord;
import eu.velvenor.myskin.shared.FileSkinCache;
import eu.velvenor.myskin.shared.MySQLSkinCache;
import eu.velvenor.myskin.shared.SkinCache;
import eu.velvenor.myskin.shared.SkinConfig;
import eu.velvenor.myskin.shared.SkinHandler;
import eu.velvenor.myskin.shared.SkinLocalize;
import eu.velvenor.myskin.shared.util.Reflect;

import java.io.File;
import java.lang.reflect.Field;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class MySkin extends Plugin {

	private SkinCache skinCache;
	private SkinHandler skinHandler;
	private SkinLocalize skinLocalize;
	private SkinConfig skinConfig;

	@Override
	public void onEnable() {
		// config.yml, localize.yml and the file cache's folder are all made inside this folder, so
		// it has to exist first.
		getDataFolder().mkdirs();
		skinConfig = new BungeeSkinConfig(this);
		skinConfig.load();

		skinLocalize = new SkinLocalize();
		loadLocalization();

		if(skinConfig.MYSQL_ENABLED) {
			// The MySQL cache creates its tables in its constructor, so the database is contacted
			// while the plugin enables.
			this.skinCache = new MySQLSkinCache(skinConfig.MYSQL_HOST, skinConfig.MYSQL_PORT, skinConfig.MYSQL_USERNAME, skinConfig.MYSQL_PASSWORD,
					skinConfig.MYSQL_DATABASE, skinConfig.MYSQL_SINGLE_CONNECTION, skinConfig.MYSQL_USE_SSL);
		} else {
			this.skinCache = new FileSkinCache(getDataFolder());
		}
		skinHandler = new SkinHandler_BungeeCord();

		getProxy().getPluginManager().registerCommand(this, new SkinCommand(this));
		getProxy().getPluginManager().registerListener(this, new OnLogin(this));
	}

	/**
	 * As the Bukkit MySkin.loadLocalization: missing keys are written with their defaults, and
	 * '&' becomes '§' in memory only.
	 */
	private void loadLocalization() {
		try {
			File file = new File(getDataFolder(), "localize.yml");
			// This makes an empty file only when none exists, so the load below always has a file
			// to read.
			file.createNewFile();
			ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
			Configuration configuration = yaml.load(file);

			for(Field f : skinLocalize.getClass().getDeclaredFields()) {
				if(f.getType() == String.class) {
					Reflect.setFieldAccessible(f);
					// A key missing from the file gives null here, and then the field's default is
					// used and written back.
					String localized = configuration.getString(f.getName(), null);
					if(localized == null) {
						localized = (String) f.get(skinLocalize);
						configuration.set(f.getName(), localized);
					}
					// Example: "&aMySkin was reloaded." is held as "§aMySkin was reloaded.", while
					// the file keeps the '&' form.
					f.set(skinLocalize, localized.replace("&", "§"));
				}
			}
			yaml.save(configuration, file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public SkinConfig getConfig() {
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
}
