/*
 * Plugin entry point that owns the single SystemManager and hands it out through the static
 * instance. onEnable sets the instance and manager first, then prepares the config files,
 * registers the two listeners and last sets the ipvp executor, which reads the manager when built.
 * Language.yml is copied from the jar only when missing and is reloaded from disk on each getter
 * or save call.
 */
package me.talveno.ipvp;

import java.io.File;
import java.io.IOException;

import me.talveno.ipvp.events.iPvPEvent;
import me.talveno.ipvp.events.onFNS;
import me.talveno.ipvp.manager.SystemManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{
	
	//class
	
	private static main ins;
	private static SystemManager sm;
	private PluginManager pm = Bukkit.getPluginManager();
	
	//name
	
	static String Name = "iPvP";
	
	public static YamlConfiguration LangC;
	
	/**
	 * Resolved relative to the server's working directory.
	 */
	public static File PluFolder = new File("plugins" + File.separator + Name);
	public static File LangFile = new File(PluFolder + File.separator + "Language.yml");
	
	//main
	
	public void onEnable(){
		// Must come before anything calls Get or GetSM, because MainCommands and the API read the
		// manager through them.
		ins = this;
		sm = new SystemManager();
		Log(true, "Plugin iPvP has been enabled!");
		setupConfiguration();
		setupOthersConfiguration();
		SaveLanguage();
		registerEvents();
		checkisLeaked();
		getCommand("ipvp").setExecutor(new MainCommands());
	}
	
	private void checkisLeaked(){
		// Compares the name the plugin is loaded under with iPvP; any other name logs a message
		// and shuts the whole server down.
		if(!this.getName().equals(Name)){
			Log(true, "Plugins Name Cant be changed! please change it back!");
			Bukkit.shutdown();
		}
	}
	
	public void onDisable(){
		Log(true, "&cPlugin is disabling!");
		SaveLanguage();
	}
	
	public void registerEvents(){
		pm.registerEvents(new iPvPEvent(), this);
		pm.registerEvents(new onFNS(), this);
	}
	
	public void setupConfiguration(){
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public void setupOthersConfiguration(){
		if(!LangFile.exists()){
			// The true flag allows overwriting, but this call is reached only when the file is
			// absent.
			this.saveResource("Language.yml", true);
		}
	}
	
	public FileConfiguration GetLanguageConfiguration(){
		LangC = YamlConfiguration.loadConfiguration(LangFile);
		return LangC;
	}
	
	public void SaveLanguage(){
		// Reloads the file and writes it back as read; a failed write is logged and not rethrown.
		LangC = YamlConfiguration.loadConfiguration(LangFile);
		try {
			LangC.save(LangFile);
		} catch (IOException e) {
			Log(true, "&cFile Language.yml cant be save!");
			e.printStackTrace();
		}
	}
	
	public void Log(Boolean isPrefix, String m){
		if(isPrefix){
			// & colour codes in both the prefix and m are translated into chat colours before the
			// text reaches the console.
			this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6iPvP&7]&f " + ChatColor.translateAlternateColorCodes('&', m)));
		}else{
			this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', m));
		}
	}
	
	public static main Get(){
		return ins;
	}
	
	public SystemManager GetSM(){
		return sm;
	}
	
}
