// Stands in for org.bukkit.event.Event, with a cancel flag.
package org.bukkit.event;

public class Event {

	boolean cancelled;

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
