// Stands in for org.bukkit.block.BlockState: a block with nothing on it.
package org.bukkit.block;

public class BlockState {
}
