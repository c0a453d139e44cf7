// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	public final List<String> messages = new ArrayList<>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public World world;
	private int level;
	private double health = 20;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public Server getServer() { return server; }

	public Location getLocation() { return new Location(world); }

	public boolean isOp() { return server.ops.contains(name); }

	/**
	 * Grants every permission to ops only and ignores the name; Bukkit checks the named
	 * permission.
	 */
	public boolean hasPermission(String permission) { return isOp(); }

	public GameMode getGameMode() { return gameMode; }

	public PlayerInventory getInventory() { return inventory; }

	public int getLevel() { return level; }

	public void setLevel(int level) { this.level = level; }

	public void setExp(float exp) {}

	public double getHealth() { return health; }

	public void setHealth(double health) { this.health = health; }

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}
}
