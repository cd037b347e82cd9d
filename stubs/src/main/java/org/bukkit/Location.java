// Stand-in for the Bukkit server API: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private final double x, z;
	private double y;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setY(double y) {
		this.y = y;
	}

	/** A new view of the block here each call, as the server gives. */
	public Block getBlock() {
		return new Block(world, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Chunk getChunk() {
		return new Chunk(world, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
	}

	/**
	 * Ignores the worlds, where Bukkit throws for locations in different worlds.
	 */
	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}
}
