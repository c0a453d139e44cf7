/*
 * Holds one shared configuration backed by data.yml in the plugin's data folder. setup must run
 * before the other methods: it loads the file and saves at once, creating it if absent; saveData
 * logs an IOException instead of throwing.
 */
package me.misarix;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SettingsManager {

	private static final SettingsManager instance = new SettingsManager();
	private FileConfiguration data;
	private File dfile;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(Dehydration plugin) {
		dfile = new File(plugin.getDataFolder(), "data.yml");
		data = YamlConfiguration.loadConfiguration(dfile);
		saveData();
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			data.save(dfile);
		} catch (IOException e) {
			Logger.getLogger("Minecraft").severe("Could not save data.yml: " + e);
		}
	}
}
