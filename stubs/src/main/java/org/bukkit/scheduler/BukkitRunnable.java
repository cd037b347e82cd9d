// Stand-in for the Bukkit server API: a task that the server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private boolean cancelled;

	/** Runs after delay ticks, on the next tick at the soonest, then every period ticks until cancelled. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		long[] wait = { Math.max(delay, 1) };
		Bukkit.getServer().schedule(() -> {
			if (!cancelled && --wait[0] <= 0) {
				wait[0] = period;
				run();
			}
			return cancelled;
		});
	}

	public void cancel() {
		// Works before scheduling too, where Bukkit throws IllegalStateException.
		cancelled = true;
	}
}
