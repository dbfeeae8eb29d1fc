/* Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its plug-in's executor. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final String usage;
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String usage, Plugin owner) {
        this.usage = usage;
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Refuses while the plug-in is disabled; sends the usage when the executor returns false. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            throw new IllegalStateException("Cannot execute command '" + label + "' in plugin "
                    + owner.getDescription().getName() + " - plugin is disabled.");
        }
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }
}
