/*
 * Bukkit plugin entry point that links to a Vault economy, copies lang.yml and config.yml from the
 * jar into the data folder when they are missing, loads them, sets up the update check, and
 * registers the join listener and the balance and xp executors. The command classes reach it
 * through the static instance and use its economy, getLangFile, format and formatDouble.
 * instance must be set before the executors are constructed, because each one reads
 * getInstance() in a field initializer.
 */
package dev.belberia;

import dev.belberia.commands.BalanceCommand;
import dev.belberia.commands.ExperienceCommand;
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

public class BetterFormatting extends JavaPlugin {

    public File langF;
    public File configF;
    public FileConfiguration lang;
    public FileConfiguration config;

    public Economy economy = null;

    public static BetterFormatting instance;


    /**
     * Looks up the Economy registration in the services manager. economy stays null when no
     * provider is registered, and the boolean result reports whether one was found.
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
        if (!setupEconomy() ) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // configs() runs before the executors exist, so getLangFile() has content when the first
        // command arrives. instance is assigned before the executors are created because
        // BalanceCommand and ExperienceCommand read getInstance() when they are constructed.
        configs();
        try {
            MCUpdate update = new MCUpdate(this);
            update.setUpdaterEnabled(getConfig().getBoolean("settings.updater"));
            Bukkit.getLogger().info("MCUpdate enabled and loaded");
        } catch (IOException e) {
            Bukkit.getLogger().info("Failed initialize MCUpdate");
        }
        instance = this;

        getServer().getPluginManager().registerEvents(new BalanceEvent(), this);
        getCommand("balance").setExecutor(new BalanceCommand());
        getCommand("xp").setExecutor(new ExperienceCommand());
    }

    public static BetterFormatting getInstance() {
        return instance;
    }

    @Override
    public void onDisable() {
        instance = null;
    }


    /**
     * Existing files are never overwritten, because saveResource with false copies the bundled
     * template only when the file is absent. Both loads share one try, so an exception from
     * lang.load skips config.load. The printed failure leaves that YamlConfiguration empty, and
     * later getStringList calls on it return empty lists.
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

    public FileConfiguration getLangFile() {
        return lang;
    }

    public void reloadConfig(FileConfiguration ymlConfig, File ymlFile) {
        try {
            ymlConfig.load(ymlFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String format(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Reads the decimal limits through getConfig(), not through the config field. Example: with
     * max 2 and min 2, the value 1234.5 becomes 1,234.50, since Locale.ENGLISH supplies the comma
     * grouping and the dot separator.
     */
    public String formatDouble(double value) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        int max = getConfig().getInt("settings.max-decimal-places");
        int min = getConfig().getInt("settings.min-decimal-places");
        nf.setMaximumFractionDigits(max);
        nf.setMinimumFractionDigits(min);

        return nf.format(value);
    }


}
