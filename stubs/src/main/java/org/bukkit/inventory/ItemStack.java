// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private Material type = Material.AIR;

	public Material getType() { return type; }

	public void setTypeId(int id) { type = Material.getMaterial(id); }
}
