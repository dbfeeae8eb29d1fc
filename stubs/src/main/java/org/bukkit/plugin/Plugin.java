/* Stand-in for Bukkit's Plugin. */
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares only four of Bukkit's Plugin methods.
 */
public interface Plugin {

    Server getServer();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    boolean isEnabled();
}
