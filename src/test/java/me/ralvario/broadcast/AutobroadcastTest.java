/*
 * Tests the automatic broadcast cycle, the prefix, sound and console-logging toggles, and tab
 * completion, each on a StandIn server in a fresh temporary folder. Each test feeds console lines,
 * advances ticks by hand and compares the "[name] message" lines players were sent, or the files
 * the plugin saved. Because run and ticks return only what was printed since the previous call,
 * each assertion sees just the output of its own step.
 */
package me.ralvario.broadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutobroadcastTest {
    /**
     * The default prefix "&a[&cBroadcast&a]&r " from config.yml after its & codes become § colour
     * codes; every expected broadcast line starts with it while the prefix is on.
     */
    private static final String PREFIX = "§a[§cBroadcast§a]§r ";
    //autobroadcast_delay is 10 seconds: 200 ticks
    private static final int DELAY = 200;

    /**
     * JUnit gives each test a new empty folder, so no test sees another's saved settings, while a
     * second StandIn on the same folder reads back what the first one saved.
     */
    @TempDir
    File folder;

    @Test
    void autobroadcastSendsTheMessagesInTurnToThoseAllowedAndOnTime() throws Exception {
        // The same hour:minute:second form as the time field in broadcasts.yml.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm:ss");
        StandIn server = new StandIn(folder);
        // Message 0 is for everyone, message 1 needs broadcast.staff, message 2 is timed for the
        // current clock time and message 3 for six hours later.
        server.write("broadcasts.yml", "0: {message: first, permission: '', time: ''}\n"
                + "1: {message: staff, permission: broadcast.staff, time: ''}\n"
                + "2: {message: now, permission: '', time: '" + LocalTime.now().format(format) + "'}\n"
                + "3: {message: later, permission: '', time: '" + LocalTime.now().plusHours(6).format(format) + "'}\n");
        // The reload below then reads the sound name in lower case, and the broadcasts must still
        // go out as expected.
        server.write("config.yml", server.read("config.yml").replace("ENTITY_CHICKEN_EGG", "entity_chicken_egg"));
        // The reload makes the plugin read the files just written; Alex holds no permissions and
        // Sam holds broadcast.staff.
        server.run("broadcast-reload", "join Alex", "join Sam broadcast.staff");
        assertTrue(server.run("broadcast-config toggle autobroadcast").contains("AutoBroadcast is enabled"));
        // The first message goes out on the next tick and each later one DELAY ticks after it:
        // tick 1 sends id 0 to both, tick 201 sends id 1 to Sam only, tick 401 sends id 2 to both,
        // tick 601 sends nothing for id 3, and tick 801 starts again at id 0.
        assertEquals("[Alex] " + PREFIX + "first\n[Sam] " + PREFIX + "first\n", server.ticks(1));
        assertEquals("[Sam] " + PREFIX + "staff\n", server.ticks(DELAY));
        assertEquals("[Alex] " + PREFIX + "now\n[Sam] " + PREFIX + "now\n", server.ticks(DELAY));
        assertEquals("", server.ticks(DELAY));
        assertTrue(server.ticks(DELAY).contains("[Alex] " + PREFIX + "first"));
        // The toggle is saved to config.yml as autobroadcast_starton.
        assertTrue(server.read("config.yml").contains("autobroadcast_starton: true"));

        assertTrue(server.run("broadcast-config toggle autobroadcast").contains("AutoBroadcast is disabled"));
        // 800 ticks is four whole slots, and nothing may be sent once autobroadcast is off.
        assertEquals("", server.ticks(4 * DELAY));
        assertTrue(server.read("config.yml").contains("autobroadcast_starton: false"));
    }

    @Test
    void prefixToggleHoldsForEveryBroadcastAndSurvivesARestart() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Alex broadcast.vip");
        // One tick runs with its output thrown away, so the next run shows only the broadcast's
        // lines.
        server.ticks(1);
        assertTrue(server.run("broadcast hi").contains("[Alex] " + PREFIX + "hi"));
        assertTrue(server.run("broadcast-config toggle prefix").contains("Broadcast prefix is disabled"));
        // A new server on the same folder must read prefix off from the saved config.
        server.stop();

        server = new StandIn(folder);
        server.run("join Alex broadcast.vip", "broadcast-config toggle autobroadcast");
        // The first default message begins with &e, so "§e" straight after the name shows the
        // autobroadcast was sent without the prefix.
        assertTrue(server.ticks(1).contains("[Alex] §e"));
        assertTrue(server.run("broadcast hi").contains("[Alex] hi"));
        // broadcast-topermission follows the same prefix setting as broadcast.
        assertTrue(server.run("broadcast-topermission broadcast.vip hi").contains("[Alex] hi"));
        server.run("broadcast-config toggle prefix");
        assertTrue(server.run("broadcast hi").contains("[Alex] " + PREFIX + "hi"));
    }

    @Test
    void togglesAnswerAndChangeSoundAndConsoleLogging() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Alex");
        // Sound starts off, so the first toggle turns it on; each sound reaches the output as the
        // "[name] sound <name>" line a player prints.
        assertTrue(server.run("broadcast-config toggle sound").contains("Broadcast sound is enabled"));
        assertTrue(server.run("broadcast a").contains("[Alex] sound ENTITY_CHICKEN_EGG"));
        server.run("broadcast-config toggle sound");
        assertFalse(server.run("broadcast b").contains("sound"));

        // Console logging starts on. With it off, the console line is gone but broadcast.log still
        // records the broadcast, as checked below.
        assertTrue(server.run("broadcast-config toggle logtoconsole").contains("Logging to console is disabled"));
        assertFalse(server.run("broadcast c").contains("Sent broadcast"));
        assertTrue(server.run("broadcast-config toggle logtoconsole").contains("Logging to console is enabled"));
        assertTrue(server.run("broadcast d").contains("CONSOLE Sent broadcast: d"));
        String log = server.read("broadcast.log");
        assertTrue(log.contains("Toggled Sound On") && log.contains("Toggled Sound Off") && log.contains("Sent broadcast: c"));
        assertTrue(log.contains("Toggled logging to console Off") && log.contains("Toggled logging to console On"));

        String syntax = "§4invalid syntax the correct syntax is /broadcast-config toggle [autobroadcast|sound|prefix]";
        // An empty toggle name and an unknown one both get this same syntax line.
        assertTrue(server.run("broadcast-config toggle").contains(syntax));
        assertTrue(server.run("broadcast-config toggle nothing").contains(syntax));
    }

    @Test
    void tabCompletionListsEachPositionOnlyWithThePermission() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Op broadcast.broadcastconfig", "join Alex");
        assertTrue(server.run("tab Op broadcast-config ").contains("[Op] tab [add, remove, edit, toggle, list]"));
        assertTrue(server.run("tab Op broadcast-config edit ").contains("[Op] tab [message, prefix, delay, sound, invalidsyntaxmsg]"));
        assertTrue(server.run("tab Op broadcast-config toggle ").contains("[Op] tab [autobroadcast, sound, prefix, logtoconsole]"));
        assertTrue(server.run("tab Alex broadcast-config ").contains("[Alex] tab []"));
    }
}
