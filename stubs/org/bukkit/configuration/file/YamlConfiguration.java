package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YamlConfiguration, reading a YAML file with snakeyaml.
 */
public class YamlConfiguration extends FileConfiguration {

	/**
	 * A file that is missing or unreadable gives an empty configuration, as in Bukkit.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try(InputStream in = new FileInputStream(file)) {
			Object map = new Yaml().load(in);
			if(map instanceof Map) {
				for(Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) configuration.values.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		} catch(Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
		}
		return configuration;
	}
}
