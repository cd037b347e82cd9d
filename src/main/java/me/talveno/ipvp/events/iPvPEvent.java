/*
 * Stops a player from emptying a lava bucket next to other players. On each bucket-empty event it
 * checks the global switches in SystemManager and finds players within the configured radius of
 * the block above the clicked one. The first player found decides the outcome: a protected player
 * only gets a LavaiPvPEvent fired, while anyone else gets the placement cancelled, the event
 * fired, both players messaged, and the lava at that spot cleared for 30 ticks.
 */
package me.talveno.ipvp.events;

import java.util.HashSet;

import me.talveno.ipvp.api.LavaiPvPEvent;
import me.talveno.ipvp.main;
import me.talveno.ipvp.manager.SystemManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class iPvPEvent implements Listener {
	/**
	 * The plugin instance and its SystemManager are looked up once in the constructor, so both
	 * must already exist when this listener is built.
	 */
	private main m;
	private SystemManager sm;

	public iPvPEvent() {
		m = main.Get();
		sm = m.GetSM();
		main.Get().Log(true, "&aiPvPEvent Listener has been register!");
	}

	@EventHandler
	public void oniPvP(PlayerBucketEmptyEvent e) {
		Player p = e.getPlayer();

		if (e.isCancelled()) {
			return;
		}
		if (sm.enabled == false)
			return;
		if (sm.checklava == false)
			return;

		Block b = e.getBlockClicked();
		Location loc = b.getLocation();
		// The liquid lands in the block above the clicked one, so the search centre and the lava
		// cleanup both use that position.
		loc.setY(loc.getY() + 1);

		// Damagers in this list are never checked at all.
		if (m.GetSM().isPvPDamagerIgnored.contains(p)) {
			return;
		}

		for (Entity e1 : getNearbyEntities(loc, sm.radius, p)) {
			if (e1 instanceof Player) {
				Player p1 = (Player) e1;
				if (p1.equals(p) && sm.skipdkd == true) {
					return;
				}
				// A protected player lets the placement go ahead; listeners still get the event,
				// carrying the original, uncancelled state.
				if (m.GetSM().isPvPIgnored.contains(p1)) {
					Bukkit.getPluginManager()
							.callEvent(new LavaiPvPEvent(p, p1, loc, e.getBlockClicked(), e.isCancelled(), e));
					return;
				}

				// Only lava buckets are blocked; with any other bucket the loop moves on to the
				// next nearby player.
				if (e.getBucket().equals(Material.LAVA_BUCKET)) {
					e.setCancelled(true);
					Bukkit.getPluginManager()
							.callEvent(new LavaiPvPEvent(p, p1, loc, e.getBlockClicked(), e.isCancelled(), e));
					if (loc.getBlock().getType() == Material.LAVA)
						loc.getBlock().setType(Material.AIR);
					// Setting this language key to false turns the message off; otherwise "&"
					// colour codes become "§" and <damager> and <getDamager> are filled with the
					// two names.
					if (!m.GetLanguageConfiguration().get("iPvP.LavaCancelled.damager").equals(false)) {
						p.sendMessage(m.GetLanguageConfiguration().getString("iPvP.LavaCancelled.damager")
								.replaceAll("&", "§").replaceAll("<damager>", p.getName())
								.replaceAll("<getDamager>", p1.getName()));
					}
					if (!m.GetLanguageConfiguration().get("iPvP.LavaCancelled.getdamager").equals(false)) {
						p1.sendMessage(m.GetLanguageConfiguration().getString("iPvP.LavaCancelled.getdamager")
								.replaceAll("&", "§").replaceAll("<damager>", p.getName())
								.replaceAll("<getDamager>", p1.getName()));
					}
					// Keep clearing lava from the block above the clicked one for 30 ticks
					new BukkitRunnable() {

						int times = 0;

						public void run() {
							times++;
							if (loc.getBlock().getType() == Material.LAVA)
								loc.getBlock().setType(Material.AIR);
							if (times == 30) {
								this.cancel();
							}
						}
					}.runTaskTimer(m, 0, 1);
					// Handling stops after the first nearby player other than the damager.
					if (!p1.equals(p)) {
						return;
					}
				}
			}
		}
	}

		public Entity[] getNearbyEntities(Location l, int radius, Player p1) {
			// A radius under 16 scans a 3x3 chunk square; otherwise the radius is divided by 16
			// and rounded down, e.g. radius 40 gives (40-8)/16 = 2, a 5x5 square around l.
			int chunkRadius = radius < 16 ? 1 : (radius - (radius % 16)) / 16;
			HashSet<Entity> radiusEntities = new HashSet<Entity>();
			for (int chX = 0 - chunkRadius; chX <= chunkRadius; chX++) {
				for (int chZ = 0 - chunkRadius; chZ <= chunkRadius; chZ++) {
					int x = (int) l.getX(), y = (int) l.getY(), z = (int) l.getZ();
					for (Entity e : new Location(l.getWorld(), x + (chX * 16), y, z + (chZ * 16)).getChunk()
							.getEntities()) {
						// Chunks only narrow the search; the real test is straight-line distance
						// to l. Only players other than p1 are kept, and the HashSet drops
						// duplicates.
						if (e.getLocation().distance(l) <= radius && e.getLocation().getBlock() != l.getBlock()
								&& e instanceof Player) {
							if (p1 != e)
								radiusEntities.add(e);
						}
					}
				}
			}
			return radiusEntities.toArray(new Entity[radiusEntities.size()]);
		}
	}
