// Stand-in for the Bukkit server API: the blocks and items the stand-in server knows.
package org.bukkit;

public enum Material {
	AIR, STONE, LAVA, WATER, FIRE, LAVA_BUCKET, WATER_BUCKET, FLINT_AND_STEEL
}
