// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Three materials only, unlike Bukkit's full list.
 */
public enum Material {
	AIR(0), POTION(373), GLASS_BOTTLE(374);

	private final int id;

	Material(int id) { this.id = id; }

	public static Material getMaterial(int id) {
		for (Material material : values()) if (material.id == id) return material;
		return null;
	}
}
