/* Stand-in for Bukkit's Player: name, display name, operator status, level and experience progress. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    String getDisplayName();

    boolean isOp();

    int getLevel();

    void setLevel(int level);

    /** Progress towards the next level, from 0 to 1. */
    float getExp();

    void setExp(float exp);
}
