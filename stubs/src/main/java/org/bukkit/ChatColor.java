// Stands in for org.bukkit.ChatColor: each colour prints as its code.
package org.bukkit;

public enum ChatColor {

	AQUA('b'), DARK_GRAY('8');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
