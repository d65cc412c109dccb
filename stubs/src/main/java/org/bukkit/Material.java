// Stands in for org.bukkit.Material: the materials in use, with legacy ids.
package org.bukkit;

public enum Material {

	AIR(0), STONE(1), GOLDEN_APPLE(322), WATCH(347), ENDER_PEARL(368);

	final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
