// Stand-in for the Bukkit API: settings at dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	/**
	 * Returns the configuration itself; Bukkit returns a separate options object.
	 */
	public FileConfiguration options() { return this; }

	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults.values; }

	public void addDefault(String path, Object value) { put(defaults, path, value); }

	public void set(String path, Object value) { put(values, path, value); }

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public int getInt(String path) { return (int) getDouble(path); }

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public String getString(String path) { return Objects.toString(get(path), null); }

	public List<String> getStringList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<String>) value : new ArrayList<>();
	}

	public void save(File file) throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>(values);
		// Copies only missing top-level keys; Bukkit's copyDefaults fills missing nested paths
		// too.
		if (copyDefaults) defaults.forEach(saved::putIfAbsent);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml().dump(saved, writer);
		}
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
		return section;
	}

	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}
}
