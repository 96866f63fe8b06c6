/*
 * Maps config.yml onto the String, boolean and int fields declared by SkinConfig by reflection,
 * with each YAML key matching a field name. load fills those fields from the file and writes the
 * defaults back for absent keys, and save writes the current field values into the file. If the
 * file does not exist, both write the bundled default config and return without touching any
 * field.
 */
package eu.velvenor.myskin.bukkit;

import eu.velvenor.myskin.shared.SkinConfig;
import eu.velvenor.myskin.shared.util.Reflect;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.configuration.file.YamlConfiguration;

public class BukkitSkinConfig extends SkinConfig {

	private MySkin myskin;
	private String configpath;

	public BukkitSkinConfig(MySkin plugin, File datafolder) {
		myskin = plugin;
		configpath = datafolder.getAbsolutePath() + File.separatorChar + "config.yml";
	}

	@Override
	public void load() {
		File file = new File(configpath);
		if(!file.exists()) {
			myskin.saveDefaultConfig();
			return;
		}
		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
		try {
			for(Field f : SkinConfig.class.getDeclaredFields()) {
				if(f.getType() == String.class || f.getType() == boolean.class || f.getType() == int.class) {

					Reflect.setFieldAccessible(f);
					Object value = configuration.get(f.getName());
					// A missing key keeps the field's default and adds it to the YAML, so the
					// saved file then lists it.
					if(value == null) {
						configuration.set(f.getName(), f.get(this));
					} else {
						// Other values are assigned as YAML parsed them. A value of the wrong type
						// makes set throw, which skips the remaining fields and the save.
						f.set(this, f.getType() == String.class ? value.toString() : value);
					}
				}
			}

			// The loop does not map lists, so each list is read only when its switch, set by the
			// loop above, is on.
			if(DEFAULTSKINS_ENABLED) {
				DEFAULTSKINS = configuration.getStringList("DEFAULTSKINS");
			}
			if(BLACKLIST_ENABLED) {
				BLACKLIST = configuration.getStringList("BLACKLIST");
			}
			
			configuration.save(file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void save() {
		File file = new File(configpath);
		if(!file.exists()) {
			myskin.saveDefaultConfig();
			return;
		}

		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

		try {
			for(Field f : SkinConfig.class.getDeclaredFields()) {
				if(f.getType() == String.class || f.getType() == boolean.class || f.getType() == int.class) {

					Reflect.setFieldAccessible(f);
					configuration.set(f.getName(), f.get(this));
				}
			}
			
			configuration.save(file);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
