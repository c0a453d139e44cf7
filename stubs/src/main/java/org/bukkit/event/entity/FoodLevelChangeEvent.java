// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, carries no new food level.
 */
public class FoodLevelChangeEvent extends Event {
	private final Player player;

	public FoodLevelChangeEvent(Player player) { this.player = player; }

	public Player getEntity() { return player; }
}
