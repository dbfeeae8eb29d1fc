/* Stand-in for Bukkit's CommandExecutor. */
package org.bukkit.command;

public interface CommandExecutor {

    /** Returns false to have the command's usage sent. */
    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
