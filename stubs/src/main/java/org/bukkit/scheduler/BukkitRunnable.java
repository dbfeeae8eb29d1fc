/* Stand-in for Bukkit's BukkitRunnable. */
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs on the server's scheduler thread after the delay, a tick being 50 ms. */
    public void runTaskLaterAsynchronously(Plugin plugin, long delay) {
        plugin.getServer().getScheduler().schedule(this, delay * 50, TimeUnit.MILLISECONDS);
    }
}
