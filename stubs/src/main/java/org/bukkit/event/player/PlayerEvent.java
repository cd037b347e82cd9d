// Stand-in for the Bukkit server API: a player's action that a listener may cancel.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	/**
	 * Every player event here can be cancelled; in Bukkit only those that are Cancellable.
	 */
	private boolean cancelled;

	PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
