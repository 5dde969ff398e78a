/*
 * Plugin entry point. On enable it loads config.yml into ConfigYML and broadcasts.yml into
 * BroadcastsYML, and starts the auto-broadcast task. It then registers the four commands, bStats
 * and PlaceholderAPI support. On disable it writes the in-memory config back to disk. The order
 * matters because the scheduler takes its delay from ConfigYML and the task reads its messages
 * from BroadcastsYML.
 */
package me.ralvario.broadcast;

import java.util.Objects;

import me.ralvario.broadcast.Utils.BroadcastsYML;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Utils;
import me.ralvario.broadcast.commands.AutoBroadcastReload;
import me.ralvario.broadcast.commands.BroadcastCommand;
import me.ralvario.broadcast.commands.BroadcastConfig;
import me.ralvario.broadcast.commands.BroadcastToPermissionCommand;
import me.ralvario.broadcast.commands.CommandTabCompleter;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        //main plugin setup
        saveDefaultConfig();
        // Runs after saveDefaultConfig, so a fresh install reads the bundled defaults that were
        // just copied to disk.
        FileConfiguration config = getConfig();
        ConfigYML.setupConfig(config, this);

        //default message setup
        BroadcastsYML.SetupConfig(this);
        //setup auto broadcast
        Autobroadcast.autoBroadcastSetup(20L * ConfigYML.getDelay(), this);
        //check for update
        Utils.checkForUpdate(this);

        //setup commands
        Objects.requireNonNull(getCommand("broadcast")).setExecutor(new BroadcastCommand(this));
        // getCommand returns null for a command not declared in plugin.yml, and requireNonNull
        // then stops enable right here. Each command gets its own completer instance.
        Objects.requireNonNull(getCommand("broadcast")).setTabCompleter(new CommandTabCompleter());

        Objects.requireNonNull(getCommand("broadcast-topermission")).setExecutor(new BroadcastToPermissionCommand(this));
        Objects.requireNonNull(getCommand("broadcast-topermission")).setTabCompleter(new CommandTabCompleter());

        Objects.requireNonNull(getCommand("broadcast-reload")).setExecutor(new AutoBroadcastReload(this));
        Objects.requireNonNull(getCommand("broadcast-reload")).setTabCompleter(new CommandTabCompleter());

        Objects.requireNonNull(getCommand("broadcast-config")).setExecutor(new BroadcastConfig(this));
        Objects.requireNonNull(getCommand("broadcast-config")).setTabCompleter(new CommandTabCompleter());

        //setup bstats
        Utils.setupbStats(this);

        //setup placeholderapi
        Utils.setupPlaceholderAPI(this);

    }

    /**
     * Writes the in-memory FileConfiguration back to config.yml, including the defaults copied in
     * during enable.
     */
    @Override
    public void onDisable() {
        // Plugin shutdown logic
        saveConfig();
    }
}
