package dev.belberia.formatting.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

/**
 * Reads the newest version, the first line of the text at settings.update-url in config.yml, and
 * compares it with the version in plugin.yml. An empty or unreachable address, or an empty text,
 * throws IOException.
 */
public class MCUpdate {
	public static boolean upToDate;
	public static String updateMessage;
	private static boolean updaterEnabled;

	public MCUpdate(Plugin plugin) throws IOException {
		String current = plugin.getDescription().getVersion();
		URL url = new URL(plugin.getConfig().getString("settings.update-url"));
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			String latest = reader.readLine();
			if (latest == null) {
				throw new IOException(url + " is empty");
			}
			latest = latest.trim();
			upToDate = latest.equals(current);
			updateMessage = "&6[" + plugin.getDescription().getName() + "] &eVersion &a" + latest
					+ " &eis out; this server runs &c" + current + "&e.";
		}
	}
	public void setUpdaterEnabled(boolean enabled) {
		updaterEnabled = enabled;
	}
	public static boolean isUpdaterEnabled() {
		return updaterEnabled;
	}
	public static String format(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
