// Stand-in for a Minecraft server (not the real product): loads plug-ins with their own class loaders and
// plugin.yml, runs their commands and tasks on ticks, and prints what players receive and what plug-ins log.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            out.println(message);
        }
    };

    private final BukkitScheduler scheduler = new BukkitScheduler() {
        @Override
        public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
            return schedule(plugin, task, delay, Math.max(period, 1)).id;
        }

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return schedule(plugin, task, 0, 0);
        }

        @Override
        public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
            Task asyncTask = new Task(plugin, task, 0, 0);
            async.execute(asyncTask::run);
            return asyncTask;
        }
    };

    public Server(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        //a stand-in sends no metrics out: bStats is switched off in its own settings unless the owner has set them
        File bStatsConfig = new File(getPluginsFolder(), "bStats/config.yml");
        if (!bStatsConfig.exists()) {
            bStatsConfig.getParentFile().mkdirs();
            Files.writeString(bStatsConfig.toPath(), "enabled: false\n");
        }
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    //loads a plug-in from a jar or a classes folder, with its own class loader and plugin.yml
    public JavaPlugin load(File file) throws Exception {
        // With the server's loader as each plug-in loader's parent, one plug-in cannot load
        // another's classes, unlike Bukkit, whose plug-in class loaders also find classes in the
        // other plug-ins.
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<String, Object> map;
        try (InputStream in = pluginYml.openStream()) {
            map = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(map);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        install(plugin, description, loader);
        return plugin;
    }

    public void install(JavaPlugin plugin, PluginDescriptionFile description, URLClassLoader loader) {
        plugin.init(this, description, loader, logger(description.getName()));
        description.getCommands().forEach((name, entry) -> commands.put(name,
                new PluginCommand(name, plugin, (String) entry.get("permission"), (String) entry.get("usage"))));
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            PluginDescriptionFile description = plugin.getDescription();
            plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + description.getName(), e);
                plugin.setEnabled(false);
            }
        }
    }

    //disables the plug-ins and waits for their work off the main thread
    public synchronized void stop() throws InterruptedException {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.setEnabled(false);
        }
        async.shutdown();
        async.awaitTermination(30, TimeUnit.SECONDS);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public synchronized Player join(String name, Set<String> permissions) {
        Player player = new Player(name, permissions, out);
        players.put(name, player);
        out.println(name + " joined the game");
        return player;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Only an exact, case-sensitive name matches in this stub, unlike Bukkit's getPlayer,
        // which also takes a case-insensitive prefix of an online player's name.
        return players.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        // Only names under commands in plugin.yml are found here, with no aliases and no
        // "plugin:command" form, unlike Bukkit, which registers both; a name written in plugin.yml
        // with capitals never matches the lower-cased lookup.
        return commands.get(name.toLowerCase());
    }

    public synchronized boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        PluginCommand command = getPluginCommand(args[0]);
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.COLOR_CHAR + "cAn internal error occurred while attempting to perform this command");
            command.getPlugin().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + args[0] + "'", e);
        }
        return true;
    }

    public synchronized List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(args[0]);
        return command == null ? List.of() : command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public String getName() {
        // A fixed name here, where Bukkit reports the running server's own.
        return "Stand-in";
    }

    public String getVersion() {
        // A fixed version string, where Bukkit reports the running build.
        return "stand-in (MC: 1.20.4)";
    }

    public boolean getOnlineMode() {
        // Always true here, where Bukkit reads online-mode from the server's settings.
        return true;
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 0), period);
        tasks.add(task);
        return task;
    }

    //one server tick: runs the sync tasks that are due
    public synchronized void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.plugin.isEnabled()) {
                tasks.remove(task);
            } else if (task.nextRun <= currentTick) {
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
                task.run();
            }
        }
    }

    /**
     * The BukkitTask this implements is empty here, so a plug-in cannot cancel a task or read its
     * id as it can in Bukkit; a repeating task leaves the list only once its plug-in is disabled.
     */
    private static final class Task implements BukkitTask {
        private static int lastId;
        private final int id = ++lastId;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        private void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.WARNING, "Task #" + id + " for " + plugin.getDescription().getName() + " generated an exception", e);
            }
        }
    }
}
