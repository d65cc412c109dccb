// Stands in for org.bukkit.Bukkit: the running server.
package org.bukkit;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}
}
