/*
 * Tells operators about an update when they join. Each join schedules an asynchronous task to run
 * 10 ticks later. The task sends MCUpdate's update message only if the player is an operator,
 * MCUpdate.upToDate is false and the updater is enabled.
 */
package dev.belberia.formatting.events;

import dev.belberia.BetterFormatting;
import dev.belberia.formatting.utils.MCUpdate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class BalanceEvent implements Listener {
	BetterFormatting instance = BetterFormatting.getInstance();
		
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		
		if(p instanceof Player) {
			new BukkitRunnable() {
				@Override
				public void run() {
					// Operator status is checked when the task runs, not at join time.
					if(p.isOp()) {
						if(!MCUpdate.upToDate && MCUpdate.isUpdaterEnabled()) {
							p.sendMessage(MCUpdate.format(MCUpdate.updateMessage));
						}
					}
				}
				}.runTaskLaterAsynchronously(BetterFormatting.instance, 10);
		}
	}
}
