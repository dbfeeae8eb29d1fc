/* Stand-in for Bukkit's server: its online players, services, plug-in manager and scheduler. */
package org.bukkit;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {

    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final ServicesManager servicesManager = new ServicesManager();
    private final PluginManager pluginManager = new PluginManager();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs tasks later on its own thread. */
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(Locale.ROOT), player);
    }

    /**
     * Matches only a whole name, in any case; Bukkit's getPlayer also accepts the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** A player who has joined, or one of that name who never has. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer() {
            public String getName() {
                return name;
            }

            public boolean hasPlayedBefore() {
                return false;
            }

            public boolean isOnline() {
                return false;
            }
        };
    }
}
