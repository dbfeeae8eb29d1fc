/*
 * Drives the plug-in built in target/classes through a StandInServer, feeding it lines such as
 * joins, balances and commands, and checks the exact text printed for players, the console and the
 * log, with § colour codes. start builds a new server whose data folder lies in this test's
 * temporary folder. Every server writes into the one output buffer that output() reads back, so a
 * test that starts twice sees both runs. The @AfterEach method stops whichever server was started
 * last.
 */
package dev.belberia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belberia.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in from target/classes on the stand-in server, as a server owner runs its jar. */
class BetterFormattingTest {

    /**
     * JUnit gives each test a new empty folder, so the plug-in copies its own config.yml and
     * lang.yml unless writeConfig puts one there first.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    private void start(boolean vault, String... lines) throws Exception {
        // The stream flushes on every println and encodes UTF-8, as output() decodes, so § signs
        // compare intact.
        server = new StandInServer(new File("target/classes"), folder, vault, new PrintStream(output, true, StandardCharsets.UTF_8));
        run(lines);
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
    }

    private String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    private Path dataFile(String name) {
        // dataFile("") gives the plug-in's data folder itself.
        return folder.toPath().resolve("plugins/BetterFormatting/" + name);
    }

    private void writeConfig(String text) throws Exception {
        // Must run before start, so the plug-in reads this config.yml when it is enabled; text
        // must be lines indented under settings.
        Files.createDirectories(dataFile("").toAbsolutePath());
        Files.writeString(dataFile("config.yml"), "settings:\n" + text);
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void enableCopiesTheFilesAndRunsWithoutAnUpdateAddress() throws Exception {
        start(true, "join Alice op", "Alice /balance");
        assertTrue(Files.exists(dataFile("lang.yml")) && Files.exists(dataFile("config.yml")));
        // With no update-url set, building MCUpdate's URL throws; enable logs this and carries on,
        // as the balance reply below shows.
        assertTrue(output().contains("INFO: Failed initialize MCUpdate"));
        assertTrue(output().contains("[Alice] §aYour balance: §f$0§7.00"));
    }

    @Test
    void enableWithoutEconomyDisablesThePlugin() throws Exception {
        start(false, "join Alice op");
        assertTrue(output().contains("SEVERE: [BetterFormatting] - Disabled due to no Vault dependency found!"));
        assertThrows(IllegalStateException.class, () -> run("Alice /balance"));
    }

    @Test
    void ownBalanceTakesTheColourAfterThePoint() throws Exception {
        start(true, "money Alice 1234.5", "join Alice op", "Alice /balance");
        assertTrue(output().contains("[Alice] §aYour balance: §f$1,234§7.50"));
        assertFalse(output().contains("[player|reload]"));
    }

    @Test
    void otherBalanceIsComparedWithOwn() throws Exception {
        start(true, "money Alice 1234.5", "money Bob 99", "join Alice op", "join Bob op",
                "Alice /balance Bob", "Bob /balance Alice");
        // The two messages print on consecutive lines; 99 is below Alice's 1234.5, hence less.
        assertTrue(output().contains("[Alice] §aBalance of Bob: §f$99§7.00\n[Alice] §7That is less than you have."));
        assertTrue(output().contains("[Bob] §aBalance of Alice: §f$1,234§7.50\n[Bob] §7That is more than you have."));
    }

    @Test
    void balanceRefusesPlainPlayersAndNamesNoOneOnline() throws Exception {
        start(true, "join Alice op", "join Bob", "Bob /balance", "Bob /balance reload", "Bob /balance Alice", "Alice /balance Nobody");
        // Bob is no operator, so each of his three commands is refused and the refusal prints
        // three times in a row.
        assertTrue(output().contains("[Bob] §cYou do not have permission to do that.\n".repeat(3)));
        assertTrue(output().contains("[Alice] §cNobody is not online."));
    }

    @Test
    void reloadRereadsLangAndConfig() throws Exception {
        start(true, "money Alice 1234.5", "join Alice op");
        // Changes the colour of the decimal part and its precision, so after reload 1234.5 shows
        // as §c.500.
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml"))
                .replace("'&7'", "'&c'").replace("decimal-places: 2", "decimal-places: 3"));
        Files.writeString(dataFile("lang.yml"), Files.readString(dataFile("lang.yml")).replace("Your balance", "Money"));
        run("Alice /balance reload", "Alice /balance");
        assertTrue(output().contains("[Alice] §aReloaded lang.yml and config.yml."));
        assertTrue(output().contains("[Alice] §aMoney: §f$1,234§c.500"));
    }

    @Test
    void xpShowsOwnAndOthersExperience() throws Exception {
        start(true, "join Alice op", "join Bob", "Alice /xp", "Alice /xp set Bob 100", "Alice /xp Bob");
        // Level 0 costs 2*0+7 = 7 points, so 0 points leave 7 to go.
        assertTrue(output().contains("[Alice] §aYour experience: §f0§a, level §f0§a, §f7§a to the next level"));
        // 100 points: levels 0 to 6 cost 7+9+...+19 = 91, leaving 9 of level 7's 21, so 12 to go.
        assertTrue(output().contains("[Alice] §aExperience of Bob: §f100§a, level §f7§a, §f12§a to the next level"));
        // The /xp usage starts with /xp, as the console check below shows, so its absence means no
        // command here fell back to the usage.
        assertFalse(output().contains("[Alice] /xp"));
    }

    @Test
    void xpSetPointsAndLevels() throws Exception {
        start(true, "join Alice op", "join Bob", "Alice /xp set 500", "Alice /xp set 30l", "Alice /xp set Bob 5l");
        // 500 points: 352 for levels 0 to 15 and 42+47+52 for 16 to 18 leave 7 of level 19's 57,
        // so 50 to go.
        assertTrue(output().contains("[Alice] §aYour experience is set: §f500§a, level §f19§a, §f50§a"));
        // 30l sets 1,395, the cost of levels 0 to 29; level 30 costs 5*30-38 = 112.
        assertTrue(output().contains("[Alice] §aYour experience is set: §f1,395§a, level §f30§a, §f112§a"));
        assertTrue(output().contains("[Alice] §aExperience of Bob is set: §f55§a, level §f5§a, §f17§a"));
    }

    @Test
    void xpGiveAddsPointsOrLevelsKeepingProgress() throws Exception {
        start(true, "join Alice op", "join Bob", "Alice /xp set 1395", "Alice /xp give 50", "Alice /xp give 2l",
                "Alice /xp set Bob 100", "Alice /xp give Bob 1l");
        assertTrue(output().contains("[Alice] §aYou got experience: §f1,445§a, level §f30§a, §f62§a"));
        // Two levels keep the fraction 50/112: level 32 costs 9*32-158 = 130, 0.446*130 rounds to
        // 58, and 1628+58 = 1686 with 72 to go.
        assertTrue(output().contains("[Alice] §aYou got experience: §f1,686§a, level §f32§a, §f72§a"));
        // Bob's 9 of 21 at level 7 becomes about 10 of level 8's 23: 112+10 = 122, with 13 to go.
        assertTrue(output().contains("[Alice] §aBob got experience: §f122§a, level §f8§a, §f13§a"));
        assertFalse(output().contains("[Alice] /xp"));
    }

    @Test
    void xpCurveChangesAtLevels16And31() throws Exception {
        start(true, "join Alice op", "Alice /xp set 351", "Alice /xp set 352", "Alice /xp set 1506", "Alice /xp set 1507");
        // 351 is one short of 352, the cost of levels 0 to 15, so level 15 with 1 to go.
        assertTrue(output().contains("§f351§a, level §f15§a, §f1§a"));
        // 352 starts level 16, which costs 5*16-38 = 42.
        assertTrue(output().contains("§f352§a, level §f16§a, §f42§a"));
        assertTrue(output().contains("§f1,506§a, level §f30§a, §f1§a"));
        // 1507 = 1395+112 starts level 31, which costs 9*31-158 = 121.
        assertTrue(output().contains("§f1,507§a, level §f31§a, §f121§a"));
    }

    @Test
    void xpRefusesPlainPlayersAndHelpsWithoutAnAmount() throws Exception {
        start(true, "join Alice op", "join Bob", "Bob /xp set 5", "Alice /xp give Nobody 5", "Alice /xp set", "Alice /xp give",
                "console /xp", "console /xp give 5");
        assertTrue(output().contains("[Bob] §cYou do not have permission to do that."));
        assertTrue(output().contains("[Alice] §cNobody is not online."));
        assertTrue(output().contains("[Alice] §cUse /xp set [player] <points>, or <levels>l for levels."));
        assertTrue(output().contains("[Alice] §cUse /xp give [player] <points>, or <levels>l for levels."));
        assertTrue(output().contains("[console] /xp [player] or /xp set|give [player] <amount>[l]\n".repeat(2)));
    }

    @Test
    void operatorsWhoJoinAreToldOfANewerVersion() throws Exception {
        // The first line of that file is the newest version the message names; 1.0 is the version
        // in plugin.yml.
        writeConfig("  updater: true\n  update-url: '" + new File("stubs/latest-version.txt").toURI() + "'\n");
        start(true, "join Alice op", "join Bob");
        // Stopping first waits for pending scheduler tasks, so anything the plug-in scheduled has
        // printed before the checks.
        server.stop();
        assertTrue(output().contains("[Alice] §6[BetterFormatting] §eVersion §a2.0 §eis out; this server runs §c1.0§e."));
        // Bob is no operator and receives no message at all.
        assertFalse(output().contains("[Bob]"));
    }

    @Test
    void noUpdateMessageWhenUpToDateOrTurnedOff() throws Exception {
        Path current = folder.toPath().resolve("current-version.txt");
        // Writes plugin.yml's own version, so MCUpdate finds the two equal and reports the plug-in
        // up to date.
        Files.writeString(current, new PluginDescriptionFile(new FileInputStream("target/classes/plugin.yml")).getVersion());
        writeConfig("  updater: true\n  update-url: '" + current.toUri() + "'\n");
        start(true, "join Alice op");
        server.stop();
        // Turned off, even a newer version must not be announced.
        writeConfig("  updater: false\n  update-url: '" + new File("stubs/latest-version.txt").toURI() + "'\n");
        start(true, "join Alice op");
        server.stop();
        // Shows the update check loaded in a run, so the missing message is not a failed check.
        assertTrue(output().contains("INFO: MCUpdate enabled and loaded"));
        assertFalse(output().contains("is out"));
    }
}
