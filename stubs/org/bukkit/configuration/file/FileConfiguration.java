package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration: top-level keys and their values, saved as YAML.
 */
public abstract class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Paths here are plain top-level keys, whereas Bukkit splits a dotted path into nested
	 * sections.
	 */
	public Object get(String path) {
		return values.get(path);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = values.get(path);
		if(value instanceof List) {
			for(Object item : (List<?>) value) list.add(String.valueOf(item));
		}
		return list;
	}

	public void set(String path, Object value) {
		if(value == null) values.remove(path);
		else values.put(path, value);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
	}
}
