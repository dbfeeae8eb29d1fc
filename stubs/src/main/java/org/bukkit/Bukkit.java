/* Stand-in for Bukkit's static access to the running server. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server running) {
        server = running;
    }

    /** The online player of that name, in any case, or null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
