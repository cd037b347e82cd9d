// Stand-in for the Bukkit server API: settings read by dotted paths, with defaults under them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		// A value that is not a number gives 0 in this stub, while Bukkit then falls back on the
		// default's number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	/** With true, save writes the defaults that this configuration lacks too. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			copy(defaults.root, root);
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString());
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object own = to.putIfAbsent(entry.getKey(), entry.getValue());
			if (own instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) own);
			}
		}
	}

	public abstract String saveToString();
}
