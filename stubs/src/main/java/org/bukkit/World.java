// Stands in for org.bukkit.World: a named world that holds the signs placed in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.BlockState;

public class World {

	String name;
	Map<String, BlockState> blocks = new HashMap<String, BlockState>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
