/*
 * Handles the broadcast-reload command by rereading the plugin config from disk, rebuilding the
 * ConfigYML and BroadcastsYML settings from it, logging who reloaded, and confirming to the
 * sender.
 */
package me.ralvario.broadcast.commands;

import me.ralvario.broadcast.Main;
import me.ralvario.broadcast.Utils.BroadcastsYML;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Logging;
import me.ralvario.broadcast.Utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class AutoBroadcastReload implements CommandExecutor {

    private final Main plugin;

    public AutoBroadcastReload(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {
        //If the player (or console) uses our command broadcast-reload
        if (cmd.getName().equalsIgnoreCase("broadcast-reload")) {
            // reloadConfig must come first so that getConfig hands ConfigYML the freshly read
            // values rather than the cached ones.
            plugin.reloadConfig();
            ConfigYML.setupConfig(plugin.getConfig(), plugin);
            BroadcastsYML.SetupConfig(plugin);
            Logging.logToFile(Logging.LogMessage.RELOAD, sender.getName(), null, plugin);
            sender.sendMessage(Utils.broadcastPluginPrefix + "Reloaded broadcast");
            //Tells plugin a command has been ran
            return true;
        }

        // Returning false for any other command name lets Bukkit show that command's usage
        // message.
        return false;
    }
}
