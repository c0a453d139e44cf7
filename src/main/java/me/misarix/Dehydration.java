/*
 * Runs the plugin. On enable it registers both listeners, starts the update check, loads the
 * player data store and the config, and builds the list of worlds where hydration applies. That
 * list, `enabled`, is shared with `EventListener` through the static `plugin` field. Commands and
 * the join notice both read it, and every hydration change keeps the stored value under
 * "<name>.hydration" equal to the player's XP level.
 */
package me.misarix;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Dehydration extends JavaPlugin implements Listener {

    public final Logger logger = Logger.getLogger("Minecraft");
    public static Dehydration plugin;
    /**
     * Building the listener stores this instance in `EventListener`'s static `plugin` field, which
     * the listener reads on every event.
     */
    public final EventListener pl = new EventListener(this);
    SettingsManager settings = SettingsManager.getInstance();
    List<String> defaultDisabled = new ArrayList<String>();
    /**
     * Names of loaded worlds not listed under Disabled-Worlds. It is filled once, in onEnable, so
     * the reload command leaves it as it was.
     */
    List<String> enabled = new ArrayList<String>();

    private Updater updater;

    @Override
    public void onEnable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " has been enabled!");

        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(this.pl, this);
        // Registers this class too, so its own onPlayerJoin can send the update notice to
        // operators.
        this.getServer().getPluginManager().registerEvents(this, this);

        updater = new Updater(this, 93640, this.getFile(), Updater.UpdateType.DEFAULT, true);
        
        settings.setup(this);
        
        FileConfiguration config = this.getConfig();
        // With copyDefaults on, the default added below is written into the saved config, but only
        // if it is missing. The addDefault call must come before saveConfig for that to happen.
        config.options().copyDefaults(true);
        
        defaultDisabled.add("world_nether");
        defaultDisabled.add("world_the_end");
        
        this.getConfig().addDefault("Disabled-Worlds", defaultDisabled);
        saveConfig();
        
        // Create string array of world names
        String[] worldNames = new String[Bukkit.getServer().getWorlds().size()];

        // Populate it with the worlds
        int count  = 0;
        // The array was sized to the world count, so `count` runs from 0 to size-1 and fills every
        // slot.
        for(World w:Bukkit.getServer().getWorlds())
        {
            worldNames[count]=w.getName();
            count++;
        }
        for(String i:worldNames){
            // For example, with worlds world, world_nether and world_the_end and the default
            // config, only "world" ends up in `enabled`.
            if(!(getConfig().getStringList("Disabled-Worlds").contains(i))){
                enabled.add(i);
            }
        }
    }

    @Override
    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " has been disabled!");

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // The console and other non-player senders get a message, and true is returned so no usage
        // text is shown.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This plugin is for players only!");
            return true;
        }
        Player player = (Player)sender;
        // Commands work only in enabled worlds. Anywhere else the player is told so and their
        // level, which shows hydration, is set to 0.
        if (this.enabled.contains(player.getLocation().getWorld().getName())) {

            if (commandLabel.equalsIgnoreCase("dehydration")) {
                // Only "/dehydration reload" from an operator does anything. Any other single
                // argument, or "reload" from a non-operator, gets "Unknown command". Any other
                // argument count shows the usage line.
                if (args.length == 1) {

                    if (args[0].equalsIgnoreCase("reload") && player.isOp()) {
                        reloadConfig();
                        saveConfig();

                        player.sendMessage(ChatColor.DARK_GREEN + "Plugin reloaded!");

                    } else {
                        player.sendMessage(ChatColor.DARK_RED + "Unknown command!");
                } 
                }else {
                	player.sendMessage(ChatColor.GRAY + "/dehydration reload");
                }
            } else
                if (commandLabel.equalsIgnoreCase("drink") || commandLabel.equalsIgnoreCase("heal") ) {
                    if (args.length == 0) {

                        if (player.hasPermission("dehydration.drink")) {
                    		// Hydration is shown as the XP level, so the level and the stored
                    		// value are both set to Max-Hydration.
                    		player.setLevel(getConfig().getInt("Max-Hydration"));
                    		settings.getData().set(player.getName() + ".hydration", getConfig().getInt("Max-Hydration"));
                            player.sendMessage(ChatColor.AQUA + "You are now rehydrated!");
                        } else {
                            player.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
                        }
                    } else
                        if (args.length == 1) {

                            // "info" or "i" is checked before the name lookup, so these words
                            // never act as player names.
                            if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("i")) {
                                PluginDescriptionFile pdfFile = this.getDescription();
                                player.sendMessage(ChatColor.GOLD + "[Dehydration] " + ChatColor.GREEN + pdfFile.getDescription());
                            } else
                                if (player.hasPermission("dehydration.drink.other")) {

                                    Player targetPlayer = player.getServer().getPlayer(args[0]);

                                    if (targetPlayer != null) {
                                		targetPlayer.setLevel(getConfig().getInt("Max-Hydration"));
                                		settings.getData().set(targetPlayer.getName() + ".hydration", getConfig().getInt("Max-Hydration"));

                                        // Compares by reference. A player who names themselves
                                        // gets one message instead of two.
                                        if (player != targetPlayer) {
                                            player.sendMessage(ChatColor.AQUA +
                                                "You have rehydrated " + targetPlayer.getName() + "!");
                                            targetPlayer.sendMessage(ChatColor.AQUA +
                                                "You have been rehydrated by " + player.getName() + "!");
                                        } else {
                                            player.sendMessage(ChatColor.AQUA + "You have now rehydrated!");
                                        }  } else {
                                            player.sendMessage(ChatColor.DARK_RED + "Player not online.");
                                        }
                                } else {
                                    player.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
                                }  } else {
                                    // "admin reset <name>" from an operator sets the stored value
                                    // for any name, online or not, and leaves the player's level
                                    // unchanged.
                                    if (args.length == 3) {
                                        if (args[0].equalsIgnoreCase("admin")) {
                                            if (args[1].equalsIgnoreCase("reset") && player.isOp()) {
                                        		settings.getData().set(args[2] + ".hydration", getConfig().getInt("Max-Hydration"));
                                                settings.saveData();

                                            }
                                        }
                                    }    } settings.saveData(); } } else {
                                        player.sendMessage(ChatColor.DARK_RED + "Not valid in current world!");
                                        player.setLevel(0);
                                    }
        return true;
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        
        // Operators are told of a newer build when the updater reports either an available update
        // or a finished download.
        if (p.isOp() && (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE ||
                updater.getResult() == Updater.UpdateResult.SUCCESS)) {
            p.sendMessage(ChatColor.RED + "New update: " + updater.getLatestName());
        }
    }
}
