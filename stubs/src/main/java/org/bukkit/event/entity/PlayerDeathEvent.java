// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Extends Event directly, unlike Bukkit, where it extends EntityDeathEvent.
 */
public class PlayerDeathEvent extends Event {
	private final Player player;
	public boolean keepLevel;
	public int droppedExp;
	public String deathMessage;

	public PlayerDeathEvent(Player player) { this.player = player; }

	public Player getEntity() { return player; }

	public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }

	public void setDroppedExp(int droppedExp) { this.droppedExp = droppedExp; }

	public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
