// Stand-in for the Bukkit server API: an online player; what he is sent is printed with his name.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
	private final String name;
	private final Location location;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** An operator has every permission. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
