// Stand-in for the Bukkit server API: the PluginManager finds an event's handlers by their parameter type.
package org.bukkit.event;

public class HandlerList {
}
