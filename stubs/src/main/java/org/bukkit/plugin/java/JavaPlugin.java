// Stands in for org.bukkit.plugin.java.JavaPlugin: its config.yml is in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	File file;
	FileConfiguration config;

	/**
	 * Can be built by plain reflection; Bukkit's constructor throws unless its plugin class loader
	 * loads the class.
	 */
	public JavaPlugin() {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		file = new File("plugins/" + description.get("name"), "config.yml");
		reloadConfig();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save(file);
	}

	public void reloadConfig() {
		config = new FileConfiguration(file, getClass().getResourceAsStream("/config.yml"));
	}
}
