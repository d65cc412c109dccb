// Stands in for org.bukkit.inventory.PlayerInventory.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	ItemStack[] contents = new ItemStack[36];
	ItemStack[] armor = new ItemStack[4];
	public int held;

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public void setArmorContents(ItemStack[] items) {
		armor = Arrays.copyOf(items, 4);
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	/**
	 * Never stacks onto like items; Bukkit's addItem does and returns leftovers.
	 */
	public void addItem(ItemStack item) {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				contents[i] = item;
				return;
			}
		}
	}
}
