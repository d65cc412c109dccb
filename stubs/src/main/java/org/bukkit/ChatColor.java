// Stands in for org.bukkit.ChatColor: the colour codes in use.
package org.bukkit;

public class ChatColor {

	public static final String AQUA = "§b";
	public static final String DARK_GRAY = "§8";
}
