/*
 * Tracks each player's hydration, kept in the shared data store under "<name>.hydration" and shown
 * as the player's XP level. In enabled worlds, joining, respawning and changing world load or
 * reset the value. Each food-level change lowers it by one, and holding a potion while
 * right-clicking refills it. In any other world the handlers set the level to 0. All handlers read
 * the static `plugin` set by the constructor, including its `enabled` list and config.
 */
package me.misarix;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class EventListener implements Listener {
	public static Dehydration plugin;
	SettingsManager settings = SettingsManager.getInstance();

	public EventListener(Dehydration instance) { plugin = instance; }

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			if (settings.getData().get(player.getName() + ".hydration") == null ) {
				// A first-time player starts at Max-Hydration, stored as a double.
				settings.getData().set(player.getName() + ".hydration", (double) plugin.getConfig().getInt("Max-Hydration"));
			}
			settings.saveData();

			int hydration = settings.getData().getInt(player.getName() + ".hydration");
			
			player.setLevel(hydration);
			
			String present = settings.getData().getString(player.getName());
			
			// If nothing is stored at the bare player-name key, both the level and the stored
			// value are set to Max-Hydration.
			if (present == null) {
				player.setLevel(plugin.getConfig().getInt("Max-Hydration"));
				settings.getData().set(player.getName() + ".hydration",plugin.getConfig().getInt("Max-Hydration"));
			}
	
			settings.saveData();
			
			// The XP bar is scaled from the level. For example, level 20 gives 20/100*5 = 1.0 (a
			// full bar) and level 10 gives 0.5.
			player.setExp(player.getLevel()/100f * 5);
		}
	}

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent event){
		Player player = (Player) event.getEntity();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// Only survival and adventure players lose hydration. Every food-level change costs
			// one point, whichever way the food level moves.
			if(event.getEntity().getGameMode().equals(GameMode.SURVIVAL) || event.getEntity().getGameMode().equals(GameMode.ADVENTURE)){
				
				Double  hydration = settings.getData().getDouble( player.getName() + ".hydration");
				// A stored value above Max-Hydration, for example after the config max was
				// lowered, is clamped down before the decrement.
				if (hydration > plugin.getConfig().getInt("Max-Hydration")){
					hydration = (double)plugin.getConfig().getInt("Max-Hydration");
				}
				
				hydration = hydration - 1;
				
				// A stored 0 would become -1 here. It is kept at 0 so the value does not go
				// negative.
				if (hydration == -1){
					hydration = 0.0;
				}
				
				int level = hydration.intValue();
				player.setLevel(level);
				
				settings.getData().set(player.getName() + ".hydration", hydration);
				settings.saveData();
				// Warnings are sent when the value has just dropped to exactly 10 or exactly 1.
				// "&p" in the message is replaced with the player's name.
				if (hydration == 10) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Hydration-10").replaceAll("&p", player.getName())));
				} else if (hydration == 1){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Hydration-1").replaceAll("&p", player.getName())));
				}
				if (hydration < 1.0){
					player.setLevel(0);

					// Below 1 hydration each change does damage. Health under 5 kills the player,
					// otherwise 4 is taken off, for example 20 to 16.
					if (player.getHealth() < 5){
						player.setHealth(0);	
					} else {

						player.setHealth(player.getHealth() - 4);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Dying-Message").replaceAll("&p", player.getName())));	
					}
				}
			}
		} else {
			player.setLevel(0);
		}
	}
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event){
		Player player = event.getPlayer();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			player.setLevel(plugin.getConfig().getInt("Max-Hydration"));
			settings.getData().set(player.getName() + ".hydration", plugin.getConfig().getInt("Max-Hydration"));
			settings.saveData();
		} else {
			player.setLevel(0);
		}
	}

	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event){
		Player player = event.getPlayer();
		if (plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// Item id 374 is an empty glass bottle
			if ((event.getAction().equals(Action.RIGHT_CLICK_AIR) || 
					event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && player.getInventory().getItemInHand().getType() == Material.POTION){
				// After 36 ticks the item in hand is checked again, so switching away from the
				// potion before then skips the refill. The held item is then turned into item id
				// 374.
				plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
					if (player.getInventory().getItemInHand().getType() == Material.POTION){
						player.setLevel(plugin.getConfig().getInt("Max-Hydration"));
						settings.getData().set(player.getName() + ".hydration", plugin.getConfig().getInt("Max-Hydration"));
						settings.saveData();
						player.setExp(0);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Rehydrate-Message").replaceAll("&p", player.getName())));
						player.getInventory().getItemInHand().setTypeId(374);
					}
				}, 36);
			}
		} else {
			player.setLevel(0);
		}
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event){
		if(plugin.enabled.contains(event.getEntity().getLocation().getWorld().getName())){
			// Keeping the level stops the hydration display from being lost or dropped as
			// experience. The custom death message is used only if stored hydration is 0 or lower.
			event.setKeepLevel(true);
			event.setDroppedExp(0);
			if (settings.getData().getInt(event.getEntity().getName() + ".hydration") <= 0){
				event.setDeathMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Death-Message").replaceAll("&p", event.getEntity().getName())));
			}
		}else{
			event.getEntity().setLevel(0);
		}
	}
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent event){
		if (plugin.enabled.contains(event.getPlayer().getLocation().getWorld().getName())){
			// The level is restored from the stored value, cut to a whole number, for example 7.0
			// to 7.
			Double hydration = settings.getData().getDouble(event.getPlayer().getName() + ".hydration");
			int level = hydration.intValue();
			event.getPlayer().setLevel(level);		
		}
		else{
			event.getPlayer().setLevel(0);
		}
	}
}
