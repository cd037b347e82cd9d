// Stand-in for the Bukkit server API: the one world, its blocks and its players, in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class World {
	/** Block types by {x, y, z}; a block that is not here is AIR. */
	public final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final List<Player> players = new ArrayList<>();

	public List<Player> getPlayers() {
		return players;
	}
}
