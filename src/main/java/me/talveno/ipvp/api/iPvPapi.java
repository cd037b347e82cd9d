/*
 * Exposes the shared SystemManager settings as static getters and setters, using the same fields
 * the ipvp command changes, so a change from either side is seen by both.
 */
package me.talveno.ipvp.api;

import java.util.ArrayList;

import me.talveno.ipvp.main;
import me.talveno.ipvp.manager.SystemManager;

import org.bukkit.entity.Player;

public class iPvPapi {
	
	/**
	 * Fetched when the class is first loaded, so nothing here may be used before onEnable has
	 * created the manager.
	 */
	private static SystemManager sm = main.Get().GetSM();
	
	public static Boolean getEnabled(){
		return sm.enabled;
	}
	
	public static Boolean getCheckLava(){
		return sm.checklava;
	}
	
	public static Boolean getCheckFNS(){
		return sm.checkfns;
	}
	
	/**
	 * Returns the manager's list itself, so callers can change it directly.
	 */
	public static ArrayList<Player> getUnCheckedArrayList(){
		return sm.isPvPIgnored;
	}
	
	public static ArrayList<Player> getUnCheckedDamagerArrayList(){
		return sm.isPvPDamagerIgnored;
	}
	
	public static int getRadius(){
		return sm.radius;
	}
	
	//set
	
	public static void setEnabled(Boolean setEnabled){
		sm.enabled = setEnabled;
	}
	
	public static void setCheckLava(Boolean setCheckLava){
		sm.checklava = setCheckLava;
	}
	
	public static void setCheckFNS(Boolean setCheckFNS){
		sm.checkfns = setCheckFNS;
	}
	
	public static void setRadius(int setRadius){
		sm.radius = setRadius;
	}
	
	
}
