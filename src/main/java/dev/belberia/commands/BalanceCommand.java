/*
 * Handles the balance command in three forms. With no arguments it shows the sender's own Vault
 * balance. With reload it rereads the language and configuration files. With a player name it
 * shows that online player's balance, optionally followed by a higher, same or lower comparison
 * with the sender's balance. Every reply is a list of lines from the language file under
 * BETTER-FORMATTING-BALANCE, with placeholders substituted and & colour codes translated by
 * BetterFormatting.format.
 */
package dev.belberia.commands;

import dev.belberia.BetterFormatting;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BalanceCommand implements CommandExecutor {

    /**
     * Captured once when the executor is built, so BetterFormatting.instance must already be
     * assigned at that point.
     */
    BetterFormatting instance = BetterFormatting.getInstance();
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A console sender with no arguments matches neither this branch nor the later ones, so it
        // gets only the usage text.
        if (args.length == 0 && sender instanceof Player) {
            if (sender.hasPermission("betterformatting.balance")) {
                Player player = (Player) sender;

                double balance = instance.economy.getBalance(player);

                // The colour prefix is inserted into the formatted number only, before that number
                // is substituted into the message. Example: 1234.5 with two decimals gives
                // 1,234.50, and a setting of &7 turns it into 1,234&7.50, so the digits after the
                // point take that colour once format translates the code.
                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance")) {
                    player.sendMessage(instance.format(
                            message
                                    .replace("{balance}", instance.formatDouble(balance)
                                    .replace(".", instance.getConfig().getString("settings.color-after-decimal") + "."))
                                    .replace("{player}", player.getName())
                                    .replace("{player-displayname}", player.getDisplayName())));
                }
            } else {
                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
                    sender.sendMessage(instance.format(message));
                }
            }
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("betterformatting.*")) {
                    // configs() rereads lang.yml and config.yml from disk and restores either one
                    // from its template if it was deleted. reloadConfig() then refreshes the copy
                    // behind getConfig(), which formatDouble and the colour setting read, and lang
                    // is loaded a second time.
                    instance.configs();
                    instance.reloadConfig();
                    instance.reloadConfig(instance.lang, instance.langF);
                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-reload")) {
                        sender.sendMessage(instance.format(message));
                    }
                } else {
                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
                        sender.sendMessage(instance.format(message));
                    }
                }
            } else {
                // Any single argument other than reload is treated as a player name.
                // Bukkit.getPlayer finds only online players, so offline names go to the
                // not-existing lines with the raw argument as {target}.
                if (sender.hasPermission("betterformatting.balance.others") || sender.hasPermission("betterformatting.*")) {
                    Player target = Bukkit.getPlayer(args[0]);
                    if (target != null) {
                        double obalance = instance.economy.getBalance(target);

                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other")) {
                            sender.sendMessage(instance.format(
                                    message
                                            .replace("{balance}", instance.formatDouble(obalance)
                                            .replace(".", instance.getConfig().getString("settings.color-after-decimal") + "."))
                                            .replace("{target}", target.getName())
                                            .replace("{target-displayname}", target.getDisplayName())));
                        }

                        // The setting counts as true when it is absent. The comparison needs the
                        // sender's own balance, so a console sender sees only the target's
                        // balance. The three tests use exact double comparison, and at most one of
                        // them matches.
                        if (instance.getConfig().getBoolean("settings.display-other-balance-is-higher-or-lower", true)) {
                            if (sender instanceof Player) {
                                double balance = instance.economy.getBalance((Player) sender);

                                if (obalance > balance) {
                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-higher")) {
                                        sender.sendMessage(instance.format(message));
                                    }
                                }

                                if (obalance == balance) {
                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-same")) {
                                        sender.sendMessage(instance.format(message));
                                    }
                                }

                                if (obalance < balance) {
                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-other-lower")) {
                                        sender.sendMessage(instance.format(message));
                                    }
                                }
                            }
                        }

                    } else {
                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-target-not-existing")) {
                            sender.sendMessage(instance.format(message.replace("{target}", args[0])));
                        }
                    }
                } else {
                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-BALANCE.balance-no-permission")) {
                        sender.sendMessage(instance.format(message));
                    }
                }
            }
            return true;
        }
        // Reached by a console sender with no arguments and by two or more arguments. Returning
        // false tells Bukkit the command was not handled, so it sends the usage text registered
        // for the command.
        return false;
    }

}
