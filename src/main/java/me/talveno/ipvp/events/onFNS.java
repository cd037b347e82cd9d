/*
 * Blocks lighting fire with flint and steel near other players. A right-click on a block while
 * holding flint and steel is checked only if both checking and the fire check are switched on and
 * the clicker is not exempt. It then scans players within the configured radius of the block above
 * the clicked one, and the first one found decides the outcome. A protected player only gets an
 * FNSiPvPEvent fired and the click goes ahead. Anyone else gets the click cancelled, the event
 * fired, both players messaged from the language file, and fire at that spot removed each tick for
 * 30 ticks.
 */
package me.talveno.ipvp.events;

import java.util.HashSet;

import me.talveno.ipvp.api.FNSiPvPEvent;
import me.talveno.ipvp.main;
import me.talveno.ipvp.manager.SystemManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class onFNS implements Listener
{
    private main m;
    /**
     * This is the same shared SystemManager instance that the lava listener reads.
     */
    private SystemManager sm;
    public onFNS(){
    	m = main.Get();
		sm = m.GetSM();
    	m.Log(true, "&aonFNS Listener has been register!");
    }
    @EventHandler
    public void onFNStoiPvP(PlayerInteractEvent e)
    {
        Player p = e.getPlayer();

		// Unlike the lava listener, this one still checks an interaction that is already
		// cancelled.
		if (!sm.enabled) return;
		if (!sm.checkfns) return;

		if (sm.isPvPDamagerIgnored.contains(p)) return;

		// Only clicks on a block get past this line, so getClickedBlock below refers to a real
		// block.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		final ItemStack i = e.getItem();
		// getItem gives null for an empty hand, which this line also rejects.
		if (i == null || i.getType() != Material.FLINT_AND_STEEL) return;

        Location loc = e.getClickedBlock().getLocation();
        loc.setY(loc.getY() + 1);

        for (Entity e1 : getNearbyEntities(loc, sm.radius, p))
        {
            if (e1 instanceof Player)
            {
                Player p1 = (Player) e1;
                if (p1.equals(p) && sm.skipdkd)	return;
                // Near a protected player the click is allowed, but the event is still fired for
                // other listeners.
                if (sm.isPvPIgnored.contains(p1))
                {
                    Bukkit.getPluginManager().callEvent(new FNSiPvPEvent(p, p1, loc, e.getClickedBlock(), e.isCancelled(), e));
                    return;
                }
                // Any other nearby player cancels the click, so the FNSiPvPEvent below always
                // reports it as cancelled.
                e.setCancelled(true);
                Bukkit.getPluginManager().callEvent(new FNSiPvPEvent(p, p1, loc, e.getClickedBlock(), e.isCancelled(), e));
                // Setting the key to false disables the message; "&" colour codes become "§", and
                // <damager> and <getDamager> are replaced with the two player names.
                if (!m.GetLanguageConfiguration().get("iPvP.FNSCancelled.damager").equals(false)){
                	p.sendMessage(m.GetLanguageConfiguration().getString("iPvP.FNSCancelled.damager").replaceAll("&", "§").replaceAll("<damager>", p.getName()).replaceAll("<getDamager>", p1.getName()));
                }
                if (!m.GetLanguageConfiguration().get("iPvP.FNSCancelled.getdamager").equals(false)){
                	p1.sendMessage(m.GetLanguageConfiguration().getString("iPvP.FNSCancelled.getdamager").replaceAll("&", "§").replaceAll("<damager>", p.getName()).replaceAll("<getDamager>", p1.getName()));
                }
                // This task clears FIRE at the spot on each of the next 30 ticks, starting at
                // once, then cancels itself.
                new BukkitRunnable(){
        			
        			int times = 0;
        			public void run(){
        				times++;
        				if (loc.getBlock().getType() == Material.FIRE)
        					loc.getBlock().setType(Material.AIR);
        				if (times == 30){
        					this.cancel();
        				}
        			}
        		}.runTaskTimer(m, 0, 1);
                 if (!p1.equals(p)) return;
            }
        }
    }
    
    public Entity[] getNearbyEntities(Location l, int radius, Player p1)
    {
        // This uses the same chunk span as the lava listener, e.g. radius 20 gives (20-4)/16 = 1,
        // a 3x3 chunk square centred on l's chunk.
        int chunkRadius = radius < 16 ? 1 : (radius - (radius % 16)) / 16;
        HashSet<Entity> radiusEntities = new HashSet<Entity>();
        for (int chX = 0 - chunkRadius; chX <= chunkRadius; chX++){
         for (int chZ = 0 - chunkRadius; chZ <= chunkRadius; chZ++){
          int x=(int) l.getX(),y=(int) l.getY(),z=(int) l.getZ();
          for (Entity e : new Location(l.getWorld(),x+(chX*16),y,z+(chZ*16)).getChunk().getEntities()){
           // Entities are kept only if they are players within radius blocks of l and not p1; the
           // set keeps each one once.
           if (e.getLocation().distance(l) <= radius && e.getLocation().getBlock() != l.getBlock() && e instanceof Player){
            if (p1 != e)
            radiusEntities.add(e);
           }
          }
         }
        }
        return radiusEntities.toArray(new Entity[radiusEntities.size()]);
    }
}
