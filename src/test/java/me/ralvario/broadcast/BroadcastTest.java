/*
 * Tests enabling the plugin, the broadcast command with its placeholders, hover and click events
 * and sound, broadcast-topermission, and PlaceholderAPI placeholders. The update check is pointed
 * at local files through the broadcast.updateUrl property: a file holding the plugin's own version
 * gives no update notice, and a missing file gives the "Unable to check" log line instead.
 */
package me.ralvario.broadcast;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class BroadcastTest {
    private static final String UPDATE_NOTICE = "There is a new update available";

    @TempDir
    File folder;

    @Test
    void enablingWritesTheFilesAndTellsOfAnUpdateOnlyWhenTheVersionDiffers() throws Exception {
        // Each server here gets its own subfolder, so every one enables fresh and runs its own
        // update check.
        StandIn server = new StandIn(new File(folder, "a"));
        assertTrue(server.file("config.yml").isFile() && server.file("broadcasts.yml").isFile());
        assertTrue(server.read("config.yml").contains("broadcast_usePrefix: true"));
        assertTrue(Files.readString(folder.toPath().resolve("a/plugins/bStats/config.yml")).contains("serverUuid"));
        // With the address as the JVM started, the test expects the update notice among the lines
        // printed up to stop.
        assertTrue(server.stop().contains(UPDATE_NOTICE));

        Map<String, Object> pluginYml = new Yaml().load(Files.readString(Path.of("target/classes/plugin.yml")));
        // UpdateChecker appends the resource id to the address, so folder.toURI(), which ends in
        // "/", followed by 80772 names this file. Scanner.next reads the version as its first word
        // and ignores the newline.
        Files.writeString(folder.toPath().resolve("80772"), pluginYml.get("version") + "\n");
        String updateUrl = System.getProperty("broadcast.updateUrl");
        try {
            System.setProperty("broadcast.updateUrl", folder.toURI().toString());
            assertFalse(new StandIn(new File(folder, "b")).stop().contains(UPDATE_NOTICE));
            // No file exists under missing/, so opening it throws an IOException and the checker
            // logs why instead of giving a version.
            System.setProperty("broadcast.updateUrl", new File(folder, "missing/").toURI().toString());
            String printed = new StandIn(new File(folder, "c")).stop();
            assertTrue(printed.contains("Unable to check for updates") && !printed.contains(UPDATE_NOTICE));
        } finally {
            // Puts back the value saved above, so the rest of the run sees the property as it
            // found it.
            System.setProperty("broadcast.updateUrl", updateUrl);
        }
    }

    @Test
    void broadcastReachesEveryPlayerWithPrefixPlaceholdersEventsAndSound() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Alex", "broadcast-config toggle sound");
        // The doubled backslash puts a literal \n into the command, and the checks expect it to
        // break the message into two chat lines. Events show as their plain text, followed by chat
        // JSON that carries the event.
        String printed = server.run("broadcast &eHello {PLAYERRECIEVER} from {PLAYERSENDER} {HOVER:a tip|shown}\\nnext {CLICKLINK:https://localhost/rules|rules} {CLICKSUGGESTEDCOMMAND:/help|help}");
        assertTrue(printed.contains("[Alex] sound ENTITY_CHICKEN_EGG"));
        assertTrue(printed.contains("[Alex] §a[§cBroadcast§a]§r §eHello Alex from CONSOLE shown"));
        assertTrue(printed.contains("\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"a tip\"}]},\"text\":\"shown\""));
        assertTrue(printed.contains("[Alex] next rules help"));
        assertTrue(printed.contains("\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/help\"}"));
        assertTrue(printed.contains("\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://localhost/rules\"},\"text\":\"rules\""));
        // The log records the message as typed, with its placeholders still unfilled.
        assertTrue(server.read("broadcast.log").contains("CONSOLE Sent broadcast: &eHello {PLAYERRECIEVER}"));
    }

    @Test
    void broadcastToPermissionReachesOnlyThePlayersHoldingIt() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Alex", "join Sam broadcast.vip");
        String printed = server.run("broadcast-topermission broadcast.vip Secret");
        assertTrue(printed.contains("[Sam] §a[§cBroadcast§a]§r Secret"));
        assertFalse(printed.contains("[Alex]"));
        // Without arguments the command answers with its usage.
        assertTrue(server.run("broadcast-topermission").contains("/broadcast-topermission <permission> <message>"));
    }

    @Test
    void placeholderApiPlaceholdersAreFilledOnlyWhenItIsInstalled() throws Exception {
        // The flag installs the PlaceholderAPI plugin in the "with" server only. The other server
        // is built in its own folder, so %player_name% has to stay as typed there.
        StandIn with = new StandIn(new File(folder, "with"), true);
        with.run("join Alex");
        assertTrue(with.run("broadcast Hi %player_name%").contains("[Alex] §a[§cBroadcast§a]§r Hi Alex"));
        StandIn without = new StandIn(new File(folder, "without"));
        without.run("join Alex");
        assertTrue(without.run("broadcast Hi %player_name%").contains("[Alex] §a[§cBroadcast§a]§r Hi %player_name%"));
    }
}
