// Stand-in for the Bukkit server API: the base of a plug-in, with its name, data folder plugins/<name> and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private String name;
	private ClassLoader loader;
	private File dataFolder;
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the server that loads the plug-in, before it enables it. */
	public final void init(String name, ClassLoader loader) {
		this.name = name;
		this.loader = loader;
		dataFolder = new File("plugins", name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public final String getName() {
		return name;
	}

	public final Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	/** The data folder's config.yml, over the jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			config.setDefaults(YamlConfiguration.loadConfiguration(
					new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8)));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies a file of the jar into the data folder. */
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		// An existing file is kept without the warning Bukkit logs.
		if (replace || !file.exists()) {
			try (InputStream in = loader.getResourceAsStream(path)) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
