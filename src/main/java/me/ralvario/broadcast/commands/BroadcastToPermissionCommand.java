/*
 * Sends a message only to holders of a permission. The first argument is the permission and the
 * remaining arguments are joined into the message. Colour codes in the message, and in the
 * configured prefix when prefixes are enabled, are translated before Broadcast.BroadcastMessage
 * sends it. The raw, untranslated message is what gets logged.
 */
package me.ralvario.broadcast.commands;

import java.util.Arrays;

import me.ralvario.broadcast.Broadcast;
import me.ralvario.broadcast.Main;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Logging;
import me.ralvario.broadcast.Utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class BroadcastToPermissionCommand implements CommandExecutor {
    private final Main plugin;

    public BroadcastToPermissionCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {
        // Returning false when no arguments are given makes Bukkit show the command's usage line
        // from plugin.yml.
        if (cmd.getName().equalsIgnoreCase("broadcast-topermission") && args.length > 0) {
            String[] messageArgs = Arrays.copyOfRange(args, 1, args.length);
            String message = Utils.StringCombiner(messageArgs);
            String msgColor = Utils.setChatColour(message);
            String prefixColor = "";
            if (ConfigYML.isUsePrefix()) {
                prefixColor = Utils.setChatColour(ConfigYML.getPrefix());
            }
            Logging.logToFile(Logging.LogMessage.BROADCAST, sender.getName(), message, plugin);
            Broadcast.BroadcastMessage(prefixColor + msgColor, args[0], false, sender.getName(), plugin);
            return true;
        }
        return false;
    }
}
