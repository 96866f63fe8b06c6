/*
 * Loads and saves the shared settings in config.yml in the plugin folder, using BungeeCord's YAML
 * configuration. Loading copies each String, boolean and int field of SkinConfig from the file by
 * field name and writes missing keys back with their current values. The two lists are read only
 * when their switches are on, and saving writes every field. Failures are printed, and the fields
 * keep whatever had been set before the failure.
 */
package eu.velvenor.myskin.bungee;

import eu.velvenor.myskin.shared.SkinConfig;
import eu.velvenor.myskin.shared.util.Reflect;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Reads config.yml the way BukkitSkinConfig does, through BungeeCord's YAML configuration.
 */
public class BungeeSkinConfig extends SkinConfig {

	private MySkin myskin;
	private File file;
	private ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);

	public BungeeSkinConfig(MySkin plugin) {
		myskin = plugin;
		file = new File(plugin.getDataFolder(), "config.yml");
	}

	@Override
	public void load() {
		// With no file yet, the jar's config.yml is written and the fields keep their in-code
		// defaults for this run.
		if(!file.exists()) {
			save();
			return;
		}
		try {
			Configuration configuration = yaml.load(file);
			for(Field f : SkinConfig.class.getDeclaredFields()) {
				// Lists are left to the calls below. A value in the file whose type does not fit
				// an int or boolean field makes set throw, which ends this load in the catch.
				if(f.getType() == String.class || f.getType() == boolean.class || f.getType() == int.class) {
					Reflect.setFieldAccessible(f);
					Object value = configuration.get(f.getName());
					if(value == null) {
						configuration.set(f.getName(), f.get(this));
					} else {
						// String fields take the text of any value, so a number given for
						// MYSQL_HOST still loads as text.
						f.set(this, f.getType() == String.class ? value.toString() : value);
					}
				}
			}
			if(DEFAULTSKINS_ENABLED) {
				DEFAULTSKINS = configuration.getStringList("DEFAULTSKINS");
			}
			if(BLACKLIST_ENABLED) {
				BLACKLIST = configuration.getStringList("BLACKLIST");
			}
			// Writing back puts the defaults that were just added for missing keys into the file.
			yaml.save(configuration, file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			if(!file.exists()) {
				// The bundled config.yml is copied unchanged, and the fields are not written into
				// it on this call.
				try(InputStream in = myskin.getResourceAsStream("config.yml")) {
					Files.copy(in, file.toPath());
				}
				return;
			}
			Configuration configuration = yaml.load(file);
			for(Field f : SkinConfig.class.getDeclaredFields()) {
				Reflect.setFieldAccessible(f);
				configuration.set(f.getName(), f.get(this));
			}
			yaml.save(configuration, file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
