/*
 * Carries the details of a lava bucket emptied near another player to listeners of this custom
 * Bukkit event, along with the PlayerBucketEmptyEvent it came from. All values are fixed at
 * construction, and Bukkit finds listeners through the static handler list.
 */
package me.talveno.ipvp.api;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public class LavaiPvPEvent extends Event{
	
	private Player p;
	private Player p2;
	private Location loc;
	private Block b;
	private Boolean can;
	private PlayerBucketEmptyEvent e;
	
	private static final HandlerList handlerlist = new HandlerList();
	
	public LavaiPvPEvent(Player p, Player p2, Location loc, Block b, Boolean can, PlayerBucketEmptyEvent e){
		this.p = p;
		this.p2 = p2;
		this.loc = loc;
		this.b = b;
		this.can = can;
		this.e = e;
	}
	
	public Player getDamager(){
		return p;
	}
	
	public Player getVictim(){
		return p2;
	}
	
	public Location getLocationBucketPlaced(){
		return loc;
	}
	
	public Block getBucketPlacedBlocked(){
		return b;
	}
	
	/**
	 * Returns the flag given to the constructor; there is no setter, so it never changes and may
	 * be null.
	 */
	public Boolean isCancelled(){
		return can;
	}
	
	public PlayerBucketEmptyEvent getBucketEmptyEvent(){
		return e;
	}
	
	@Override
	public HandlerList getHandlers(){
		return handlerlist;
	}
	
	public static HandlerList getHandlerList(){
		return handlerlist;
	}
	
	
	
}
