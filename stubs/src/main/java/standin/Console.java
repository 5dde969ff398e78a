// Stand-in for a Minecraft server's console program (not the real product). It loads each plug-in jar in
// plugins/, enables it, runs 20 ticks a second and reads lines from standard input:
//   <command line>                 runs a command as the console
//   join <name> [permission ...]   brings a player online holding those permissions
//   as <name> <command line>       runs a command as that player
//   tab <name> <partial line>      prints the completions that player gets
//   stop, or the end of input      disables the plug-ins and exits
// Started with --placeholderapi, the server has the PlaceholderAPI stand-in installed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class Console {
    private final Server server;
    private final PrintStream out;

    public Console(File folder, PrintStream out, boolean placeholderApi) throws IOException {
        this.server = new Server(folder, out);
        this.out = out;
        if (placeholderApi) {
            server.install(new PlaceholderAPIPlugin(), new PluginDescriptionFile(Map.of("name", "PlaceholderAPI",
                    "version", "2.11.6", "main", PlaceholderAPIPlugin.class.getName())), null);
        }
    }

    public Server getServer() {
        return server;
    }

    public void input(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2].replaceFirst("^/", "") : "";
        switch (words[0]) {
            case "":
                break;
            case "join":
                String[] all = line.split(" ");
                server.join(all[1], new HashSet<>(Arrays.asList(all).subList(2, all.length)));
                break;
            case "as":
            case "tab":
                Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
                if (player == null) {
                    out.println("No player " + (words.length > 1 ? words[1] : "") + " is online");
                } else if (words[0].equals("as")) {
                    server.dispatchCommand(player, rest);
                } else {
                    out.println("[" + player.getName() + "] tab " + server.tabComplete(player, rest));
                }
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line.replaceFirst("^/", ""));
        }
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out, Arrays.asList(args).contains("--placeholderapi"));
        Server server = console.getServer();
        File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        server.enablePlugins();
        ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor();
        ticks.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.input(line);
        }
        ticks.shutdown();
        ticks.awaitTermination(5, TimeUnit.SECONDS);
        server.stop();
    }
}
