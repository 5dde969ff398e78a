/*
 * Handles the broadcast command: joins the arguments into one message, colours it, prepends the
 * configured prefix when enabled, logs it and passes it to Broadcast.BroadcastMessage with the
 * sender's name.
 */
package me.ralvario.broadcast.commands;

import me.ralvario.broadcast.Broadcast;
import me.ralvario.broadcast.Main;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Logging;
import me.ralvario.broadcast.Utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class BroadcastCommand implements CommandExecutor {

    private final Main plugin;

    public BroadcastCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {
        //If the player (or console) uses our command broadcast
        if (cmd.getName().equalsIgnoreCase("broadcast")) {
            // With no arguments the message is an empty string; otherwise the joined text keeps a
            // trailing space.
            String message = Utils.StringCombiner(args);
            String msgColor = Utils.setChatColour(message);
            // Stays empty when prefixes are disabled, so the concatenation adds nothing.
            String prefixColor = "";
            if (ConfigYML.isUsePrefix()) {
                prefixColor = Utils.setChatColour(ConfigYML.getPrefix());
            }
            // The log receives the raw text before colour translation, so '&' codes appear as
            // typed.
            Logging.logToFile(Logging.LogMessage.BROADCAST, sender.getName(), message, plugin);
            Broadcast.BroadcastMessage(prefixColor + msgColor, "", true, sender.getName(), plugin);
            //Tells plugin a command has been ran
            return true;
        }

        return false;
    }
}
