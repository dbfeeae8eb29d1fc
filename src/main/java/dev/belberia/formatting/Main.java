/*
 * Bukkit plugin entry point that shows Vault economy balances. On enable it looks up the Vault
 * Economy service and disables itself if none is registered. It then starts MCUpdate using the
 * settings.updater flag and loads lang.yml and config.yml from the data folder. Next it publishes
 * itself as the static instance and registers the join listener and the balance command executor.
 * Other classes reach the economy, the language file and the formatting helpers through that
 * shared instance.
 */
package dev.belberia.formatting;

import dev.belberia.formatting.commands.Balance;
import dev.belberia.formatting.events.BalanceEvent;
import dev.belberia.formatting.utils.MCUpdate;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {    
	 public File langF;
	 public File configF;
	 public FileConfiguration lang;
	 public FileConfiguration config;
	 public static Main instance;
	 public Economy economy = null;
	 
	/**
	 * Returns true only if a provider is registered and it yields a non-null Economy; otherwise
	 * the economy field stays null.
	 */
	public boolean setupEconomy() {
	  RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);

	   if (economyProvider != null) {
	    economy = economyProvider.getProvider();
	   }

	  return (economy != null);
	 }
	
	@Override
	public void onEnable() {
		if (!setupEconomy()) {
		    this.getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", this.getDescription().getName()));
		    // The return skips every later step, so instance stays null and no listener or command
		    // executor is registered.
		    getServer().getPluginManager().disablePlugin(this);
		    return;
		}
		try {
			MCUpdate update = new MCUpdate(this);
			update.setUpdaterEnabled(this.getConfig().getBoolean("settings.updater"));
			Bukkit.getLogger().info("MCUpdate enabled and loaded");
		} catch(java.io.IOException e) {
			Bukkit.getLogger().info("Failed initialize MCUpdate");
		}
		configs();
		// Must run before the Balance executor is built on the next lines, because Balance reads
		// Main.getInstance() in its field initializer and would otherwise hold null.
		instance = this;
		getServer().getPluginManager().registerEvents(new BalanceEvent(), this);
		getCommand("balance").setExecutor(new Balance());
	}
	public static Main getInstance() {
        return instance;
    }
	
	@Override
	  public void onDisable() {
		// After disable, getInstance returns null until the next enable.
		instance = null;
	 }
	
	/**
	 * saveResource with false copies a bundled template only when the file is missing and never
	 * overwrites edits. Both files share one try, so a failure loading lang.yml also skips loading
	 * config.yml and leaves it empty.
	 */
	public void configs() { 
		    	langF = new File(getDataFolder().getAbsolutePath(), File.separator + "lang.yml");
		    	configF = new File(getDataFolder().getAbsolutePath(), File.separator + "config.yml");
		    	
		    	if (!langF.exists()) {
		           System.out.println("Creating config from template: " + langF);
		           langF.getParentFile().mkdirs();
		           saveResource("lang.yml", false);
		       }
		    	if (!configF.exists()) {
		           System.out.println("Creating config from template: " + configF);
		           configF.getParentFile().mkdirs();
		           saveResource("config.yml", false);
		       }
		    	lang = new YamlConfiguration();
		    	config = new YamlConfiguration();
			       try {
			           lang.load(langF);
			           config.load(configF);
			       } catch (IOException | InvalidConfigurationException e) {
			           e.printStackTrace();
			       }
	}
	public FileConfiguration getLangFile() 
	 	{
	 		return this.lang;
	 	}
	 	public void saveConfig(FileConfiguration ymlConfig, File ymlFile) {
	 		try {
				ymlConfig.save(ymlFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
	 	}
	    public void reloadConfig(FileConfiguration ymlConfig, File ymlFile) {
	    	try {
				ymlConfig.load(ymlFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    /**
	     * Reads the decimal limits from getConfig(), the plugin's built-in configuration, not the
	     * config field. The English locale fixes '.' as the decimal point and ',' for grouping.
	     * With max 2 and min 2, the value 1234.5 becomes "1,234.50".
	     */
	    public String formatDouble(double value) {
	    	NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
	    	int max = this.getConfig().getInt("settings.max-decimal-places");
	    	int min = this.getConfig().getInt("settings.min-decimal-places");
	    	nf.setMaximumFractionDigits(max);
	    	nf.setMinimumFractionDigits(min);
	    	return nf.format(value);
	    }
	    /**
	     * Turns '&' codes into Minecraft color codes, so "&aHi" shows "Hi" in green.
	     */
	    public String format(String message) {
	    	return ChatColor.translateAlternateColorCodes('&', message);
	    }
}
