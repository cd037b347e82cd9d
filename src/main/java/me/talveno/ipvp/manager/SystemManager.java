/*
 * Holds the plugin's check settings read from its config and two shared lists of exempt players,
 * and the listeners read these public fields directly on each event.
 */
package me.talveno.ipvp.manager;

import java.util.ArrayList;

import me.talveno.ipvp.main;

import org.bukkit.entity.Player;

public class SystemManager {
	/**
	 * This field is declared first because the field initializers below run in order, and all of
	 * them read the config through m.
	 */
	private main m = main.Get();
	
	public SystemManager() {
	main.Get().Log(true, "&aSystemManager has been enabled!");
	// The field initializers run before this body, so these five settings are read twice; cmdr and
	// radius are read only once.
	enabled = m.getConfig().getBoolean("checkiPvP.enabled");
	checklava= m.getConfig().getBoolean("checkiPvP.check-lava");
	checkfns = m.getConfig().getBoolean("checkiPvP.check-fns");
	skipdkd = m.getConfig().getBoolean("checkiPvP.skip-damagerKillHesSelf");
	checkUpdate = m.getConfig().getBoolean("checkUpdates");
	}
	public boolean enabled = m.getConfig().getBoolean("checkiPvP.enabled");
	public boolean checklava=m.getConfig().getBoolean("checkiPvP.check-lava");
	public boolean checkfns=m.getConfig().getBoolean("checkiPvP.check-fns");
	public boolean skipdkd=m.getConfig().getBoolean("checkiPvP.skip-damagerKillHesSelf");
	public boolean checkUpdate=m.getConfig().getBoolean("checkUpdates");
	public boolean cmdr=m.getConfig().getBoolean("use-command-reply");
	public int radius = m.getConfig().getInt("checkiPvP.radius");
	/**
	 * Players near whom lava or fire placement is still allowed; the matching event is fired but
	 * nothing is cancelled.
	 */
	public ArrayList<Player> isPvPIgnored = new ArrayList<Player>();
	/**
	 * Players whose lava or fire placements are never checked.
	 */
	public ArrayList<Player> isPvPDamagerIgnored = new ArrayList<Player>();

}
