/*
 * Handles /balance on three paths: a player checking their own balance with no arguments, "reload"
 * for admins, and a lookup by player name. It reads balances from Main's Vault economy and message
 * lists from the lang file. Every message line passes through Main.format for color codes. Before
 * a balance is put into a message, Main.formatDouble renders it and the configured color code is
 * spliced in before the decimal point.
 */
package dev.belberia.formatting.commands;

import dev.belberia.formatting.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Commands and lang keys live under BETTER-FORMATTING-BALANCE. Every reply returns true; a
 * console sender with no arguments and an argument count other than 0 or 1 get the usage text.
 */
public class Balance implements CommandExecutor {
	/**
	 * Captured once, when the executor is created, so Main must already have set its static
	 * instance.
	 */
	Main instance = Main.getInstance();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0 && sender instanceof Player) {
			if(sender.hasPermission("balance.check") || sender.hasPermission("balance.admin")) {
				Player player = (Player) sender;
				double balance = instance.economy.getBalance(player);
				
				// The configured color code is inserted before the decimal point
				for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance")) {
					// With formatDouble giving "1,234.50" and color-after-decimal "&7", {balance}
					// becomes "1,234&7.50" before the color codes are translated. A result with no
					// '.' gets no color inserted.
					player.sendMessage(instance.format(message
							.replace("{balance}", instance.formatDouble(balance).replace(".", instance.getConfig().getString("settings.color-after-decimal") +".")
					)));	
				}
			} else {
				for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
					sender.sendMessage(instance.format(message));
				}
			}
			return true;
		}
		if(args.length == 1) {
			// "reload" is matched case-insensitively before any name lookup, so this single
			// argument is never treated as a player name.
			if(args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("balance.admin")) {					
					// configs() re-reads the lang and config fields from disk. reloadConfig()
					// refreshes the plugin configuration that getConfig() returns and that holds
					// the settings.* keys. The lang file is then loaded once more.
					instance.configs();
					instance.reloadConfig();
					instance.reloadConfig(instance.lang,instance.langF);
					for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-reload")) {
						sender.sendMessage(instance.format(message));
					}
					return true;
				} else {
					for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
						sender.sendMessage(instance.format(message));
					}
					return true;
				}
			} else if(sender.hasPermission("balance.check.other") || sender.hasPermission("balance.admin")) {
					// Looks the player up by name, which also covers players who are not online.
					OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
					double obalance;
					// A target counts as known if they have played before or are online now.
					// Otherwise the not-existing message is sent.
					if(target.hasPlayedBefore() || target.isOnline()) {
						// Uses the name-based getBalance overload, whereas the sender's own
						// balance uses the Player overload.
						obalance = instance.economy.getBalance(target.getName());
					} else {						
						for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-target-not-existing")) {
							sender.sendMessage(instance.format(message
									.replace("{target}", args[0])
							));	
						}
						return true;
					}
					for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other")) {
						sender.sendMessage(instance.format(message
								.replace("{balance}", instance.formatDouble(obalance).replace(".", instance.getConfig().getString("settings.color-after-decimal") +"."))
								.replace("{target}", target.getName())
						));	
					}
						// Defaults to true when the key is absent.
						if(instance.getConfig().getBoolean("settings.display-other-balance-is-higher-or-lower", true)) {
							// A console sender has no balance of its own, so it gets no comparison
							// message.
							if(sender instanceof Player) {
								Player player = (Player) sender;
								double balance = instance.economy.getBalance(player);
								// The three tests are exclusive and compare doubles exactly, so
								// 10.0 against 10.001 counts as higher, not the same.
								if(obalance > balance) {
									for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-higher")) {
										sender.sendMessage(instance.format(message));
									}
								}
								if(obalance == balance) {
									for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-same")) {
										sender.sendMessage(instance.format(message));
									}
								} if(obalance < balance) {									
									for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-lower")) {
										sender.sendMessage(instance.format(message));
									}
									return true;
								}
							}
						}
						return true;
					} else {
						for(String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
							sender.sendMessage(instance.format(message));
						}
						return true;
				}
		}
		return false;
	}
}
