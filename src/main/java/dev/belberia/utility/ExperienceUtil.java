/*
 * Reads and writes a player's experience as one point total, on Minecraft's experience curve.
 * Player holds the level and the progress towards the next level as a fraction from 0 to 1, so
 * the total is the points of every level below plus that fraction of the current level's points.
 */
package dev.belberia.utility;

import org.bukkit.entity.Player;

public class ExperienceUtil {

    /**
     * Points to go from the level to the next: 2L+7 up to level 15, 5L-38 from 16 to 30 and
     * 9L-158 from 31 on.
     */
    private static int getExpAtLevel(int level) {
        if (level <= 15) {
            return 2 * level + 7;
        }
        if (level <= 30) {
            return 5 * level - 38;
        }
        return 9 * level - 158;
    }

    public static int getTotalExperience(Player player) {
        int total = Math.round(getExpAtLevel(player.getLevel()) * player.getExp());
        for (int level = 0; level < player.getLevel(); level++) {
            total += getExpAtLevel(level);
        }
        return total;
    }

    /** Example: 500 points give level 19 and 7 of its 57 points. */
    public static void setTotalExperience(Player player, int exp) {
        int level = 0;
        while (exp >= getExpAtLevel(level)) {
            exp -= getExpAtLevel(level);
            level++;
        }
        player.setLevel(level);
        player.setExp((float) exp / getExpAtLevel(level));
    }

    public static int getExpUntilNextLevel(Player player) {
        int points = getExpAtLevel(player.getLevel());
        return points - Math.round(points * player.getExp());
    }
}
