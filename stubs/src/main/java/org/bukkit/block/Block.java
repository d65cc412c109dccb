// Stands in for org.bukkit.block.Block: a clicked block.
package org.bukkit.block;

public class Block {

	BlockState state;

	public Block(BlockState state) {
		this.state = state;
	}

	public BlockState getState() {
		return state;
	}
}
