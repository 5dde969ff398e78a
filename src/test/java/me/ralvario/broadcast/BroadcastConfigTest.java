/*
 * Tests the broadcast-config subcommands that add, edit, remove and list autobroadcast messages
 * and change settings. Each test checks that the list a player sees, broadcasts.yml as parsed by
 * SnakeYAML, the autobroadcast cycle and broadcast.log agree after each change and again after a
 * reload and a restart. It also checks that hand edits to both files are read on reload, and that
 * wrong forms get the syntax line for their position.
 */
package me.ralvario.broadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class BroadcastConfigTest {
    /**
     * The three default messages, ids 0 to 2, as the list shows them to Op, one line each.
     */
    private static final String LIST = "[Op] id: 0, message: &eWelcome to the server, {PLAYERRECIEVER}!\n"
            + "[Op] id: 1, message: &bNeed help? {HOVER:Ask any member of staff|&n&bhover here}\n"
            + "[Op] id: 2, message: &aThank you for playing!\n";

    @TempDir
    File folder;

    /**
     * SnakeYAML reads the plain keys 0, 1 and 2 as Integers, so the result maps each id to its
     * message, permission and time fields.
     */
    private Map<Integer, Map<String, Object>> broadcastsYml(StandIn server) throws Exception {
        return new Yaml().load(server.read("broadcasts.yml"));
    }

    //the list as the player sees it, without the console's log line
    private String list(StandIn server) {
        // Runs as Op so that each list line starts with "[Op] ". The dot in the pattern stops at a
        // line end, so each whole "[Broadcast] ..." line is cut, newline included, and no other
        // line.
        return server.run("as Op broadcast-config list").replaceAll("\\[Broadcast] .*\n", "");
    }

    @Test
    void addEditRemoveAndReloadKeepListFileAndAutobroadcastAgreeing() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Op broadcast.broadcastconfig broadcast.reload broadcast.vip", "join Alex");
        // The new message takes id 3, one past the last default. The stored text keeps the
        // trailing space after the last word, and both the list and the file expect "new one ".
        assertTrue(server.run("as Op broadcast-config add message new one").contains("Added message: new one id: 3"));
        assertEquals(LIST + "[Op] id: 3, message: new one \n", list(server));
        assertEquals("new one ", broadcastsYml(server).get(3).get("message"));

        // Content and time keep a trailing space as the added message did, while the permission is
        // stored as given.
        server.run("as Op broadcast-config edit message 3 content edited", "as Op broadcast-config edit message 3 permission broadcast.vip",
                "as Op broadcast-config edit message 3 time anytime");
        assertEquals(Map.of("message", "edited ", "permission", "broadcast.vip", "time", "anytime "), broadcastsYml(server).get(3));
        assertTrue(list(server).contains("id: 3, message: edited "));

        // The edit is sent from the console. Removing id 0 then renumbers the rest with no gap:
        // the old id 1 becomes 0 and keeps its new broadcast.vip permission, and "edited" moves
        // from 3 to 2.
        server.run("broadcast-config edit message 1 permission broadcast.vip", "as Op broadcast-config remove message 0");
        assertEquals(List.of(0, 1, 2), List.copyOf(broadcastsYml(server).keySet()));
        assertEquals("broadcast.vip", broadcastsYml(server).get(0).get("permission"));
        String list = "[Op] id: 0, message: &bNeed help? {HOVER:Ask any member of staff|&n&bhover here}\n"
                + "[Op] id: 1, message: &aThank you for playing!\n[Op] id: 2, message: edited \n";
        assertEquals(list, list(server));

        server.run("broadcast-config toggle autobroadcast");
        // Tick 1 and two DELAY periods of 200 ticks give one send per message. Ids 0 and 2 need
        // broadcast.vip and reach only Op, id 1 reaches both players, and the removed welcome
        // message never goes out.
        String sent = server.ticks(1) + server.ticks(200) + server.ticks(200);
        assertTrue(sent.contains("[Op] §a[§cBroadcast§a]§r §bNeed help?") && !sent.contains("[Alex] §a[§cBroadcast§a]§r §b"));
        assertTrue(sent.contains("[Alex] §a[§cBroadcast§a]§r §aThank you") && sent.contains("[Op] §a[§cBroadcast§a]§r edited"));
        assertFalse(sent.contains("[Alex] §a[§cBroadcast§a]§r edited") || sent.contains("Welcome"));

        // A reload and then a restart must both keep the renumbered list, and broadcast.log must
        // still hold the add under the player's name.
        server.run("as Op broadcast-reload");
        assertEquals(list, list(server));
        server.stop();
        server = new StandIn(folder);
        server.run("join Op broadcast.broadcastconfig");
        assertEquals(list, list(server));
        assertTrue(server.read("broadcast.log").contains("Op Added autobroadcast message: id: 3, message: new one"));
    }

    @Test
    void configEditsSurviveReloadAndRestart() throws Exception {
        StandIn server = new StandIn(folder);
        // Prefix, delay, sound, invalid-syntax message and the sound toggle are all changed from
        // the console. The new prefix has no trailing space, which is why the broadcast shows as
        // "§6[News]hi".
        server.run("join Alex", "broadcast-config edit prefix &6[News]", "broadcast-config edit delay 3",
                "broadcast-config edit sound block_note_block_pling", "broadcast-config edit invalidsyntaxmsg &cUse {CORRECTSYNTAX}",
                "broadcast-config toggle sound");
        //as edited, after a reload, after a restart
        for (int step = 0; step < 3; step++) {
            String printed = server.run("broadcast hi", "broadcast-config");
            assertTrue(printed.contains("[Alex] sound BLOCK_NOTE_BLOCK_PLING") && printed.contains("[Alex] §6[News]hi"));
            // {CORRECTSYNTAX} is filled with the syntax for the bare command.
            assertTrue(printed.contains("§cUse /broadcast-config [add/remove/edit/toggle/list]"));
            if (step == 0) {
                server.run("broadcast-reload");
            } else {
                server.stop();
                server = new StandIn(folder);
                // A new server starts with nobody online, so Alex has to join again.
                server.run("join Alex");
            }
        }
        assertTrue(server.read("config.yml").contains("autobroadcast_delay: 3"));
        // The log keeps the sound name in lower case as typed, while the player's sound line shows
        // the upper-case name.
        assertTrue(server.read("broadcast.log").contains("CONSOLE Edited broadcast sound to: block_note_block_pling"));
    }

    @Test
    void reloadTakesInHandEditsOfBothFiles() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Op broadcast.broadcastconfig");
        // Hand edits change the prefix in config.yml and replace broadcasts.yml with a single
        // message; the reload must pick up both.
        server.write("config.yml", server.read("config.yml").replace("&a[&cBroadcast&a]&r ", "&9[Hand] "));
        server.write("broadcasts.yml", "0: {message: by hand, permission: '', time: ''}\n");
        server.run("broadcast-reload");
        assertEquals("[Op] id: 0, message: by hand\n", list(server));
        assertTrue(server.run("broadcast hi").contains("[Op] §9[Hand] hi"));
        assertTrue(server.read("broadcast.log").contains("CONSOLE Reloaded Broadcast plugin"));
    }

    @Test
    void wrongFormsAnswerWithTheCorrectSyntax() throws Exception {
        StandIn server = new StandIn(folder);
        server.run("join Op broadcast.broadcastconfig");
        String syntax = "§4invalid syntax the correct syntax is /broadcast-config ";
        // Lines without "as" run from the console, so only the last check expects the "[Op] " in
        // front.
        assertTrue(server.run("broadcast-config").contains(syntax + "[add/remove/edit/toggle/list]"));
        assertTrue(server.run("broadcast-config add message").contains(syntax + "add message <insert message>"));
        assertTrue(server.run("broadcast-config edit").contains(syntax + "edit [message|prefix|staffprefix|delay|sound]"));
        assertTrue(server.run("as Op broadcast-config edit message 0").contains("[Op] " + syntax + "edit message <Insert ID> [content|permission|time]"));
    }
}
