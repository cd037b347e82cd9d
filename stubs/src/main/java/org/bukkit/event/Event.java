// Stand-in for the Bukkit server API: something that plug-ins' listeners are told of.
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();
}
