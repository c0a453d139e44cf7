// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	public Server server; // set by the server that loads it
	public File file;
	public PluginDescriptionFile description;
	public FileConfiguration defaults;
	private FileConfiguration config;

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public PluginDescriptionFile getDescription() { return description; }

	public Server getServer() { return server; }

	protected File getFile() { return file; }

	public File getDataFolder() { return new File(server.folder, "plugins/" + description.getName()); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		// Defaults come from the defaults field here, whereas Bukkit takes them from the
		// config.yml bundled in the plugin jar.
		config.setDefaults(defaults);
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml: " + e);
		}
	}
}
