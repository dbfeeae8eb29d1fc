/*
 * Stand-in for a Minecraft server with Vault and an economy plug-in: the start that loads one
 * plug-in jar and plays players' joins and commands read from standard input.
 *
 *   java -jar server-standin.jar path/to/plugin.jar [--no-vault]
 *
 * Lines: "join <name> [op]", "money <name> <amount>", "<name> /<command> [args...]" and
 * "console /<command> [args...]". Every message a player or the console receives is printed as
 * "[<name>] <text>", and log records as "<LEVEL>: <text>".
 */
package dev.belberia.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    private final Server server = new Server();
    private final Map<String, Double> balances = new ConcurrentHashMap<>();
    private final PrintStream out;
    private final CommandSender console;
    private final JavaPlugin plugin;

    /** Loads the plug-in with its data folder plugins/<name>/ under the folder, and enables it. */
    public StandInServer(File pluginFile, File folder, boolean vault, PrintStream out) throws Exception {
        this.out = out;
        console = new Sender("console", true);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        // Prints only level and message, without the time stamp a real server's console puts
        // before each record.
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println(record.getLevel() + ": " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Bukkit.setServer(server);

        URLClassLoader loader = new URLClassLoader(new URL[]{pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
        if (vault) {
            server.getServicesManager().register(Economy.class, new Economy() {
                public double getBalance(OfflinePlayer player) {
                    return getBalance(player.getName());
                }

                public double getBalance(String playerName) {
                    return balances.getOrDefault(playerName, 0.0);
                }
            });
        }
        plugin.setEnabled(true);
    }

    /** Carries out one line of input. */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            Player player = new StandInPlayer(words[1], words.length > 2 && words[2].equals("op"));
            server.addPlayer(player);
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("money")) {
            balances.put(words[1], Double.parseDouble(words[2]));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            CommandSender sender = words[0].equals("console") ? console : server.getPlayer(words[0]);
            String label = words[1].substring(1);
            PluginCommand command = plugin.getCommand(label);
            if (sender == null) {
                out.println(words[0] + " is not online");
            } else if (command == null) {
                sender.sendMessage("Unknown command /" + label);
            } else {
                command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (!line.isBlank()) {
            out.println("Unknown line: " + line);
        }
    }

    /** Lets pending tasks finish, then disables the plug-in. */
    public void stop() throws InterruptedException {
        server.getScheduler().shutdown();
        server.getScheduler().awaitTermination(1, TimeUnit.MINUTES);
        server.getPluginManager().disablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File(args[0]), new File(System.getProperty("user.dir")),
                !Arrays.asList(args).contains("--no-vault"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                standIn.handle(line);
            } catch (Exception e) {
                e.printStackTrace(standIn.out);
            }
        }
        standIn.stop();
    }

    /** A command sender that prints what it receives; operators hold every permission. */
    private class Sender implements CommandSender {

        private final String name;
        private final boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /**
         * Ignores permission declarations: a permission Bukkit would grant every player by default
         * is refused to non-operators here.
         */
        public boolean hasPermission(String permission) {
            return op;
        }

        public boolean isOp() {
            return op;
        }
    }

    /** An online player with a level and the progress towards the next. */
    private class StandInPlayer extends Sender implements Player {

        private int level;
        private float exp;

        StandInPlayer(String name, boolean op) {
            super(name, op);
        }

        public String getDisplayName() {
            return getName();
        }

        /**
         * Always true, even on a first join, where Bukkit reports false.
         */
        public boolean hasPlayedBefore() {
            return true;
        }

        public boolean isOnline() {
            return true;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public float getExp() {
            return exp;
        }

        public void setExp(float exp) {
            this.exp = exp;
        }
    }
}
