/*
 * Runs the plugin built into target/classes inside a standin.Console server rooted at the given
 * folder, with every console and player line going into one in-memory buffer. run feeds console
 * lines; ticks and stop are built on it and return only the text printed since the previous call,
 * tracked by a character offset. file, read and write reach the plugin's own files under
 * plugins/Broadcast, which lets tests check or hand-edit them between steps.
 */
package me.ralvario.broadcast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import standin.Console;

//the plug-in of target/classes in the stand-in server, driven by console lines as the console program drives it
class StandIn {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final File folder;
    private final Console console;
    /**
     * Number of characters of the buffer already handed back.
     */
    private int read;

    StandIn(File folder, boolean placeholderApi) throws Exception {
        this.folder = folder;
        // Autoflush and UTF-8 keep § colour characters intact, and they are decoded with the same
        // charset in run.
        console = new Console(folder, new PrintStream(printed, true, StandardCharsets.UTF_8), placeholderApi);
        console.getServer().load(new File("target/classes"));
        console.getServer().enablePlugins();
    }

    StandIn(File folder) throws Exception {
        this(folder, false);
    }

    //runs the lines and gives what was printed since the last call
    String run(String... lines) {
        for (String line : lines) {
            console.input(line);
        }
        String all = printed.toString(StandardCharsets.UTF_8);
        // The whole buffer is decoded each time, so the offset counts characters: if the last call
        // ended at 120, this one returns from character 120 on.
        String since = all.substring(read);
        read = all.length();
        return since;
    }

    /**
     * Ticks run one after another in the calling thread, with no real time passing, so 800 ticks
     * take no waiting.
     */
    String ticks(int count) {
        Server server = console.getServer();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return run();
    }

    /**
     * Returns what was printed while the server shut down, as well as anything not yet read.
     */
    String stop() throws InterruptedException {
        console.getServer().stop();
        return run();
    }

    File file(String name) {
        return new File(folder, "plugins/Broadcast/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    void write(String name, String text) throws IOException {
        // The parent folder is made first, so a write works even before the plugin has created it.
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }
}
