// Stands in for org.bukkit.configuration.file.FileConfiguration: YAML, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	Map<String, Object> data;
	Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		try {
			data = read(file.exists() ? new FileInputStream(file) : null);
			this.defaults = read(defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Map<String, Object> read(InputStream in) throws IOException {
		Map<String, Object> map = null;
		if (in != null) {
			try (InputStream s = in) {
				map = new Yaml().load(s);
			}
		}
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			// Uses SnakeYAML's default style, so maps holding only plain values come out inline,
			// like {item: 368, amount: 16}. Bukkit's YamlConfiguration writes block style.
			new Yaml().dump(data, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) {
			merge(data, defaults);
		}
	}

	@SuppressWarnings("unchecked")
	static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object old = into.putIfAbsent(e.getKey(), e.getValue());
			if (old instanceof Map && e.getValue() instanceof Map) {
				merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
			}
		}
	}

	Object get(String path) {
		Object value = find(data, path);
		return value != null ? value : find(defaults, path);
	}

	static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	Number number(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = data;
		for (int i = 0; i < keys.length - 1; i++) {
			map = (Map<String, Object>) map.computeIfAbsent(keys[i],
					k -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored as a null entry; Bukkit's set removes the key instead.
		map.put(keys[keys.length - 1], value);
	}
}
