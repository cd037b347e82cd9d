/*
 * Handles the ipvp admin command and writes its arguments straight into the shared SystemManager
 * fields that the rest of the plugin reads: the enabled, lava-check and FNS-check flags, the
 * radius and the two ignored-player lists. Only two-argument forms change anything. No arguments,
 * any other count or an unknown subcommand print the same usage lines. Confirmation replies are
 * sent only while sm.cmdr is true, but error replies are sent regardless of it.
 */
package me.talveno.ipvp;

import me.talveno.ipvp.manager.SystemManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommands implements CommandExecutor{

	/**
	 * Field initializers run before this body, so sm has already been read from the plugin when
	 * this line is logged.
	 */
	public MainCommands(){main.Get().Log(true, "command class MainCommands has been register!");}
	
	/**
	 * Read once at construction, so this executor must be built after main.onEnable has created
	 * the manager, which onEnable does by setting the executor last.
	 */
	private SystemManager sm = main.Get().GetSM();
	

	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// A sender without iPvP.admin, or a command under another name, gets false back with no
		// message; the name check ignores case.
		if(!sender.hasPermission("iPvP.admin") || !cmd.getName().equalsIgnoreCase("iPvP")){
			return false;
		}
		// With no arguments only the usage list is shown and nothing changes.
		if(args.length == 0){
			sender.sendMessage("§c/ipvp setenabled <true/false>");
			sender.sendMessage("§c/ipvp setcheckLava <true/false>");
			sender.sendMessage("§c/ipvp setcheckFNS <true/false>");
			sender.sendMessage("§c/ipvp setRadius <number>");
			sender.sendMessage("§c/ipvp setUnChecked <Player>");
			sender.sendMessage("§c/ipvp setDamagerUnChecked <Player>");
			sender.sendMessage("§c/ipvp removeUnChecked <Player>");
			sender.sendMessage("§c/ipvp removeDamagerUnChecked <Player>");
		}else if(args.length == 2){
			if(args[0].equalsIgnoreCase("setenabled")){
				// The match is case-sensitive, so True or TRUE get the error reply even though
				// Boolean.valueOf would accept them.
				if("true".equals(args[1]) || "false".equals(args[1])){
					sm.enabled = Boolean.valueOf(args[1]);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "ipvp set been set enabled to " + args[1] + " !");
					}
				}else{
					sender.sendMessage(ChatColor.RED + args[1] + " isnt a boolean!");
				}
			}else if(args[0].equalsIgnoreCase("setcheckLava")){
				if("true".equals(args[1]) || "false".equals(args[1])){
					sm.checklava = Boolean.valueOf(args[1]);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "ipvp set been set checkLava to " + args[1] + " !");
					}
				}else{
					sender.sendMessage(ChatColor.RED + args[1] + " isnt a boolean!");
				}
			}else if(args[0].equalsIgnoreCase("setcheckFNS")){
				if("true".equals(args[1]) || "false".equals(args[1])){
					sm.checkfns = Boolean.valueOf(args[1]);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "ipvp set been set checkFNS to " + args[1] + " !");
					}
				}else{
					sender.sendMessage(ChatColor.RED + args[1] + " isnt a boolean!");
				}
			}else if(args[0].equalsIgnoreCase("setRadius")){
				try{
				// Any int is taken, including zero and negatives; 12 sets radius to 12, while 1.5
				// or a value past int range throws before the assignment and leaves radius
				// unchanged.
				sm.radius = Integer.parseInt(args[1]);
				if(sm.cmdr){
					sender.sendMessage(ChatColor.GREEN + "ipvp set been set radius to " + args[1] + " !");
				}
				}catch(NumberFormatException e){
					sender.sendMessage(ChatColor.RED + "[ERROR] " + args[1] + " isnt a number!");
					e.printStackTrace();
				}
			}else if(args[0].equalsIgnoreCase("setUnChecked")){
				// Bukkit.getPlayer finds only online players; an offline or unknown name gives
				// null, and the command then does nothing and sends no reply.
				if(Bukkit.getPlayer(args[1]) != null){
					Player p = Bukkit.getPlayer(args[1]);
					// Duplicates are kept: running this twice for one player stores two entries,
					// and a single removeUnChecked then leaves one behind.
					sm.isPvPIgnored.add(p);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "added " + args[1] + " to list of unchecked!");
					}
				}
			}else if(args[0].equalsIgnoreCase("setDamagerUnChecked")){
				if(Bukkit.getPlayer(args[1]) != null){
					Player p = Bukkit.getPlayer(args[1]);
					sm.isPvPDamagerIgnored.add(p);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "added " + args[1] + " to list of DamagerUnchecked!");
					}
				}
			}else if(args[0].equalsIgnoreCase("removeUnChecked")){
				if(Bukkit.getPlayer(args[1]) != null){
					Player p = Bukkit.getPlayer(args[1]);
					// Removes only the first matching entry; a player not in the list leaves it
					// unchanged.
					sm.isPvPIgnored.remove(p);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "removed " + args[1] + " from list of Unchecked!");
					}
				}
			}else if(args[0].equalsIgnoreCase("removeDamagerUnChecked")){
				if(Bukkit.getPlayer(args[1]) != null){
					Player p = Bukkit.getPlayer(args[1]);
					sm.isPvPDamagerIgnored.remove(p);
					if(sm.cmdr){
						sender.sendMessage(ChatColor.GREEN + "removed " + args[1] + " from list of DamagerUnchecked!");
					}
				}
			}else{
				// Two arguments with an unknown first word show the same usage list.
				sender.sendMessage("§c/ipvp setenabled <true/false>");
				sender.sendMessage("§c/ipvp setcheckLava <true/false>");
				sender.sendMessage("§c/ipvp setcheckFNS <true/false>");
				sender.sendMessage("§c/ipvp setRadius <number>");
				sender.sendMessage("§c/ipvp setUnChecked <Player>");
				sender.sendMessage("§c/ipvp setDamagerUnChecked <Player>");
				sender.sendMessage("§c/ipvp removeUnChecked <Player>");
				sender.sendMessage("§c/ipvp removeDamagerUnChecked <Player>");
			}
		}else{
			// One argument, or three and more, also just print usage.
			sender.sendMessage("§c/ipvp setenabled <true/false>");
			sender.sendMessage("§c/ipvp setcheckLava <true/false>");
			sender.sendMessage("§c/ipvp setcheckFNS <true/false>");
			sender.sendMessage("§c/ipvp setRadius <number>");
			sender.sendMessage("§c/ipvp setUnChecked <Player>");
			sender.sendMessage("§c/ipvp setDamagerUnChecked <Player>");
			sender.sendMessage("§c/ipvp removeUnChecked <Player>");
			sender.sendMessage("§c/ipvp removeDamagerUnChecked <Player>");
		}
		// Every path, including a successful change, ends here and returns false.
		return false;
	}

}
