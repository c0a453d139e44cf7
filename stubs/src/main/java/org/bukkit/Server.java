// Stand-in for a Bukkit server: loads the plug-in, hands it players, commands, events and time.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final File folder;
	public final Set<String> ops = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"), new World("world_the_end"));
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long ticks;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public List<World> getWorlds() { return worlds; }

	public Player getPlayer(String name) { return players.get(name); }

	public File getUpdateFolderFile() { return new File(folder, "plugins/update"); }

	/**
	 * Returns the server itself as the scheduler; Bukkit returns a separate BukkitScheduler.
	 */
	public Server getScheduler() { return this; }

	/**
	 * Stores the task until tick passes its due time and returns nothing, where Bukkit returns a
	 * BukkitTask.
	 */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, ticks + delay); }

	// Game time passes: tasks that fall due run.
	public void tick(long count) {
		ticks += count;
		// Tasks run only inside tick, which tests call by hand; Bukkit advances ticks itself.
		new LinkedHashMap<>(tasks).forEach((task, due) -> {
			if (due <= ticks) {
				tasks.remove(task);
				task.run();
			}
		});
	}

	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(loader.findResource("plugin.yml").openStream()));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.yaml.get("main")).getConstructor().newInstance();
		plugin.server = this;
		plugin.file = file;
		plugin.description = description;
		plugin.defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.findResource("config.yml").openStream()));
		((Map<String, Map<String, List<String>>>) description.yaml.get("commands")).forEach((name, command) -> {
			commands.put(name, plugin);
			if (command != null) command.get("aliases").forEach(alias -> commands.put(alias, plugin));
		});
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, String world) {
		Player player = new Player(this, name);
		player.world = worlds.stream().filter(w -> w.getName().equals(world)).findFirst().get();
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		return commands.get(words[0]).onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// The example start: loads the plug-in jar args[0].
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		JavaPlugin plugin = server.load(new File(args[0]));
		server.ops.add("Steve");
		Player steve = server.join("Steve", "world");
		System.out.println("joined: level " + steve.getLevel());
		for (int i = 0; i < 3; i++) server.pluginManager.callEvent(new FoodLevelChangeEvent(steve));
		System.out.println("3 food level changes: level " + steve.getLevel());
		server.dispatch(steve, "drink");
		System.out.println("/drink: level " + steve.getLevel());
		plugin.onDisable();
	}
}
