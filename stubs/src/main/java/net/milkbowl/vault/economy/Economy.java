/* Stand-in for Vault's Economy service: only the balance look-ups. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    double getBalance(OfflinePlayer player);

    double getBalance(String playerName);
}
