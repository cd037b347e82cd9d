// Stand-in for the Bukkit server API: a 16x16 column of a world.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	/** The players standing in this column. */
	public Entity[] getEntities() {
		return world.getPlayers().stream().filter(p -> {
			Chunk chunk = p.getLocation().getChunk();
			return chunk.x == x && chunk.z == z;
		}).toArray(Entity[]::new);
	}
}
