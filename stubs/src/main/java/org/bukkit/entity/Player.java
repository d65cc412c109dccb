// Stands in for org.bukkit.entity.Player: a player logged in to the stand-in server.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {

	String name;
	Location location;
	PlayerInventory inventory = new PlayerInventory();
	Set<String> hidden = new TreeSet<String>();
	public boolean op;
	public double health = 20;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		// Grants every permission exactly when op is set; Bukkit resolves each permission node.
		return op;
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getContents()[inventory.held];
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void updateInventory() {
	}

	public void hidePlayer(Player other) {
		hidden.add(other.name);
	}

	public void showPlayer(Player other) {
		hidden.remove(other.name);
	}

	/**
	 * Stores any value, even below 0; Bukkit's setHealth throws IllegalArgumentException outside 0
	 * to max health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public String toString() {
		return name + " at " + location + ", health " + health + ", items "
				+ list(inventory.getContents()) + ", armor " + list(inventory.getArmorContents())
				+ ", hides " + hidden;
	}

	static Object list(ItemStack[] items) {
		return Arrays.stream(items).filter(Objects::nonNull).collect(Collectors.toList());
	}
}
