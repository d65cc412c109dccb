// Stands in for org.bukkit.block.Sign: a placed sign and its lines.
package org.bukkit.block;

public class Sign extends BlockState {

	String[] lines;

	public Sign(String[] lines) {
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
