// Stands in for org.bukkit.event.player.PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {

	public enum TeleportCause {
		ENDER_PEARL
	}

	Player player;
	Location to;
	TeleportCause cause;

	/**
	 * No from location or setTo, both in Bukkit's event.
	 */
	public PlayerTeleportEvent(Player player, Location to, TeleportCause cause) {
		this.player = player;
		this.to = to;
		this.cause = cause;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getTo() {
		return to;
	}

	public TeleportCause getCause() {
		return cause;
	}
}
