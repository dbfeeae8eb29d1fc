/*
 * Handles the xp command. No arguments shows the sender's own experience, a player name shows
 * another player's, and set and give change experience for the sender or for a named online
 * player. An amount ending in l or L counts levels; any other amount counts experience points.
 * ExperienceUtil reads and writes total experience, while the level comes from Player. Every reply
 * is a list of lines from BETTER-FORMATTING-EXPERIENCE in the language file, with numbers grouped
 * by df and colour codes translated by BetterFormatting.format.
 */
package dev.belberia.commands;

import dev.belberia.BetterFormatting;
import dev.belberia.utility.ExperienceUtil;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExperienceCommand implements CommandExecutor {

    /**
     * Read once when the executor is constructed, so the plugin must have assigned its static
     * instance before that.
     */
    BetterFormatting instance = BetterFormatting.getInstance();

    /**
     * Formats whole numbers with the grouping of the default locale, so 12345 becomes 12,345 under
     * an English locale. The experience, levels and experience-needed placeholders all go through
     * it.
     */
    DecimalFormat df = new DecimalFormat("#,###");

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // EXPERIENCE Command
        // The console has no experience of its own, so it gets the usage text instead.
        if (args.length == 0 && sender instanceof Player) {

            // Placeholders are filled from the sender's current total experience, level and
            // experience still needed for the next level, as reported by ExperienceUtil and
            // Player.
            if (sender.hasPermission("betterformatting.exp")) {
                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience")) {
                    sender.sendMessage(instance.format(message.replace("{player}", sender.getName())
                            .replace("{experience}", df.format(ExperienceUtil.getTotalExperience((Player) sender)))
                            .replace("{levels}", df.format(((Player) sender).getLevel()))
                            .replace("player-displayname", ((Player) sender).getDisplayName())
                            .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel((Player) sender)))));
                }
            } else {
                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                    sender.sendMessage(instance.format(message));
                }
            }
            return true;
        }

        // EXPERIENCE SET / GIVE
        if (args.length != 0) {
            // The first argument is matched case-insensitively, so SET and Set behave like set.
            if (args[0].equalsIgnoreCase("set")) {

                // The argument count picks the target: two arguments act on the sender, three act
                // on the player named in args[1], and any other count sends the help lines. A
                // break inside an arrow case leaves the switch and reaches the return true below,
                // so set reports the command as handled unless the console acts on itself.
                switch (args.length) {

                    case 2 -> {
                        if (!(sender instanceof Player)) {
                            return false;
                        }
                        if (sender.hasPermission("betterformatting.exp.set")) {
                            // A malformed number jumps to the catch, which sends the help lines.
                            try {

                                // EXPERIENCE SET LEVELS
                                if (args[1].toLowerCase().endsWith("l")) {
                                    int level = Integer.parseInt(args[1].toLowerCase().replace("l", ""));

                                    // Total experience is cleared through ExperienceUtil first and
                                    // the level is written after it, so the level taken from the
                                    // argument is what remains in place.
                                    ExperienceUtil.setTotalExperience((Player) sender, 0);
                                    ((Player) sender).setLevel(level);

                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-self")) {
                                        sender.sendMessage(instance.format(message.replace("{player}", sender.getName())
                                                .replace("{experience}", df.format(ExperienceUtil.getTotalExperience((Player) sender)))
                                                .replace("{levels}", df.format(((Player) sender).getLevel()))
                                                .replace("player-displayname", ((Player) sender).getDisplayName())
                                                .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel((Player) sender)))));
                                    }
                                    break;

                                } // EXPERIENCE SET EXPERIENCE AMOUNT
                                else {
                                    // Without the suffix, the argument is an absolute point total.
                                    // The reply reads level and points back after the write, so it
                                    // shows whatever state ExperienceUtil leaves.
                                    int amount = Integer.parseInt(args[1]);
                                    ExperienceUtil.setTotalExperience((Player) sender, amount);

                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-self")) {
                                        sender.sendMessage(instance.format(message.replace("{player}", sender.getName())
                                                .replace("{experience}", df.format(ExperienceUtil.getTotalExperience((Player) sender)))
                                                .replace("{levels}", df.format(((Player) sender).getLevel()))
                                                .replace("player-displayname", ((Player) sender).getDisplayName())
                                                .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel((Player) sender)))));
                                    }
                                    break;
                                }

                            } catch (NumberFormatException ignored) {
                                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-help")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                        } else {
                            // Only betterformatting.exp.set is checked for the self case. The
                            // wildcard node is accepted only by the cases that act on another
                            // player.
                            for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                                sender.sendMessage(instance.format(message));
                            }
                            break;
                        }
                    }

                    case 3 -> {
                        // Either the specific others permission or the wildcard node
                        // betterformatting.* allows acting on another player.
                        if (sender.hasPermission("betterformatting.exp.set.others") || sender.hasPermission("betterformatting.*")) {
                            try {
                                // Bukkit.getPlayer resolves only online players. An unknown or
                                // offline name sends the not-existing lines with the raw argument
                                // as {target}.
                                Player user = Bukkit.getPlayer(args[1]);

                                if (user != null) {
                                    // EXPERIENCE SET <NAME> LEVELS
                                    if (args[2].toLowerCase().endsWith("l")) {
                                        // Same level parsing and ordering as the self case,
                                        // applied to user. The reply uses the experience-set-other
                                        // lines and fills {target} instead of {player}.
                                        int level = Integer.parseInt(args[2].toLowerCase().replace("l", ""));

                                        ExperienceUtil.setTotalExperience(user, 0);
                                        user.setLevel(level);

                                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-other")) {
                                            sender.sendMessage(instance.format(message.replace("{target}", user.getName())
                                                    .replace("{experience}", df.format(ExperienceUtil.getTotalExperience(user)))
                                                    .replace("{levels}", df.format(user.getLevel()))
                                                    .replace("target-displayname", user.getDisplayName())
                                                    .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel(user)))));
                                        }
                                        break;

                                    } // EXPERIENCE SET <NAME> AMOUNT
                                    else {
                                        // Parsed with Integer.parseInt directly, so 500 sets that
                                        // point total, while 5x throws and the catch sends the
                                        // help lines.
                                        int amount = Integer.parseInt(args[2]);

                                        ExperienceUtil.setTotalExperience(user, amount);

                                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-other")) {
                                            sender.sendMessage(instance.format(message.replace("{target}", user.getName())
                                                    .replace("{experience}", df.format(ExperienceUtil.getTotalExperience(user)))
                                                    .replace("{levels}", df.format(user.getLevel()))
                                                    .replace("target-displayname", user.getDisplayName())
                                                    .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel(user)))));
                                        }
                                        break;
                                    }
                                } else {
                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-target-not-existing")) {
                                        sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                    }
                                    break;
                                }

                            } catch (NumberFormatException ignored) {
                                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-help")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                        } else {
                            for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                                sender.sendMessage(instance.format(message));
                            }
                            break;
                        }
                    }

                    // Covers set with no amount, or with more than two further arguments.
                    default -> {
                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-set-help")) {
                            sender.sendMessage(instance.format(message));
                        }
                        break;
                    }
                }
                return true;
            } // EXPERIENCE GIVE
            else if (args[0].equalsIgnoreCase("give")) {
                // give uses the same argument layout as set but adds to the current values instead
                // of replacing them. A break here reaches the return true after this switch, and
                // the level branches return true directly.
                switch (args.length) {
                    case 2 -> {
                        if (!(sender instanceof Player)) {
                            return false;
                        }
                        if (sender.hasPermission("betterformatting.exp.give")) {
                            try {

                                // Points are added to the total read back from ExperienceUtil, so
                                // 100 plus 50 gives 150. A negative number subtracts, and the int
                                // sum wraps when both values are near the int limit.
                                if (!args[1].toLowerCase().endsWith("l")) {
                                    int amount = Integer.parseInt(args[1]);
                                    int exp = ExperienceUtil.getTotalExperience((Player) sender);
                                    int total = exp + amount;
                                    ExperienceUtil.setTotalExperience((Player) sender, total);

                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-self")) {
                                        sender.sendMessage(instance.format(message.replace("{player}", sender.getName())
                                                .replace("{experience}", df.format(ExperienceUtil.getTotalExperience((Player) sender)))
                                                .replace("{levels}", df.format(((Player) sender).getLevel()))
                                                .replace("player-displayname", ((Player) sender).getDisplayName())
                                                .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel((Player) sender)))));
                                    }
                                    break;
                                } else {
                                    // Levels are added to the current level without touching
                                    // points: level 10 given 5l becomes 15. The experience
                                    // placeholder in the reply is read from ExperienceUtil
                                    // afterwards.
                                    int level = Integer.parseInt(args[1].toLowerCase().replace("l", "")) + ((Player) sender).getLevel();

                                    ((Player) sender).setLevel(level);

                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-self")) {
                                        sender.sendMessage(instance.format(message.replace("{player}", sender.getName())
                                                .replace("{experience}", df.format(ExperienceUtil.getTotalExperience((Player) sender)))
                                                .replace("{levels}", df.format(((Player) sender).getLevel()))
                                                .replace("player-displayname", ((Player) sender).getDisplayName())
                                                .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel((Player) sender)))));
                                    }
                                    return true;
                                }
                            } catch (NumberFormatException ignored) {
                                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-help")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                        } else {
                            for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                                sender.sendMessage(instance.format(message));
                            }
                            break;
                        }
                    }

                    case 3 -> {
                        if (sender.hasPermission("betterformatting.exp.give.others") || sender.hasPermission("betterformatting.*")) {
                            try {
                                // Same online-only lookup as in set. A missing player sends the
                                // not-existing lines and breaks out of the switch.
                                Player user = Bukkit.getPlayer(args[1]);

                                if (user != null) {
                                    // Same arithmetic as the self case, applied to the named
                                    // player, using the experience-give-other lines and {target}
                                    // placeholders.
                                    if (!args[2].toLowerCase().endsWith("l")) {
                                        int amount = Integer.parseInt(args[2]);
                                        int exp = ExperienceUtil.getTotalExperience(user);
                                        int total = exp + amount;
                                        ExperienceUtil.setTotalExperience(user, total);

                                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-other")) {
                                            sender.sendMessage(instance.format(message.replace("{target}", user.getName())
                                                    .replace("{experience}", df.format(ExperienceUtil.getTotalExperience(user)))
                                                    .replace("{levels}", df.format(user.getLevel()))
                                                    .replace("target-displayname", user.getDisplayName())
                                                    .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel(user)))));
                                        }
                                        break;
                                    } else {
                                        // Example: a user at level 3 given 2L ends at level 5.
                                        // Unlike set, the existing points are not cleared first.
                                        int level = Integer.parseInt(args[2].toLowerCase().replace("l", "")) + user.getLevel();

                                        user.setLevel(level);

                                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-other")) {
                                            sender.sendMessage(instance.format(message.replace("{target}", user.getName())
                                                    .replace("{experience}", df.format(ExperienceUtil.getTotalExperience(user)))
                                                    .replace("{levels}", df.format(user.getLevel()))
                                                    .replace("target-displayname", user.getDisplayName())
                                                    .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel(user)))));
                                        }
                                        return true;
                                    }

                                } else {
                                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-target-not-existing")) {
                                        sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                    }
                                    break;
                                }

                            } catch (NumberFormatException ignored) {
                                for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-help")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                        } else {
                            for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                                sender.sendMessage(instance.format(message));
                            }
                            break;
                        }
                    }

                    // Reached for give alone or with more than two further arguments.
                    default -> {
                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-give-help")) {
                            sender.sendMessage(instance.format(message));
                        }
                        break;
                    }

                }
                return true;
            }
        }

        // EXPERIENCE <NAME>
        if (args.length == 1) {
            // Any other single word is taken as the name of a player whose experience is shown.
            if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("set")) {
                // handled by the give and set subcommands above
            } else {
                // Viewing another player's experience needs betterformatting.exp.others or the
                // wildcard node.
                if (sender.hasPermission("betterformatting.exp.others") || sender.hasPermission("betterformatting.*")) {
                    Player user = Bukkit.getPlayer(args[0]);

                    // An offline or unknown name echoes the raw argument into {target} in the
                    // not-existing lines.
                    if (user != null) {
                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-other")) {
                            sender.sendMessage(instance.format(message.replace("{target}", user.getName())
                                    .replace("{experience}", df.format(ExperienceUtil.getTotalExperience(user)))
                                    .replace("{levels}", df.format(user.getLevel()))
                                    .replace("target-displayname", user.getDisplayName())
                                    .replace("{experience-needed}", df.format(ExperienceUtil.getExpUntilNextLevel(user)))));
                        }
                    } else {
                        for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-target-not-existing")) {
                            sender.sendMessage(instance.format(message.replace("{target}", args[0])));
                        }
                    }
                } else {
                    for (String message : instance.getLangFile().getStringList("BETTER-FORMATTING-EXPERIENCE.experience-no-permission")) {
                        sender.sendMessage(instance.format(message));
                    }
                }
            }
            return true;
        }
        // Reached by the console acting on itself and by a player name followed by more words.
        // Returning false makes Bukkit send the command's registered usage text.
        return false;
    }
}
