// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack hand = new ItemStack();

	public ItemStack getItemInHand() { return hand; }
}
