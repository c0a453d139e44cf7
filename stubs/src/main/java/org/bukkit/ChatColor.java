// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_RED('4'), GRAY('7'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char alternate, String text) {
		// Keeps the code's case; Bukkit lowercases it.
		return text.replaceAll("(?i)" + alternate + "([0-9a-fk-or])", "\u00a7$1");
	}
}
