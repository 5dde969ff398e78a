package me.ralvario.broadcast;

import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Utils;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Broadcast {
    /**
     * perm is checked only when publicBroadcast is false. sender goes to placeholder replacement
     * and is null for automatic broadcasts. Placeholders are filled before colour codes are
     * applied, so codes inside substituted text are translated too. The split matches a literal
     * backslash followed by n, not a newline character, and each part is sent as its own chat
     * line.
     */
    public static void BroadcastMessage(String message, String perm, boolean publicBroadcast, String sender, Main plugin) {
        //loop through players on the server
        for (Player p : plugin.getServer().getOnlinePlayers()) {
            //check if the player has the correct permissions
            if (publicBroadcast || p.hasPermission(perm)) {
                //should the sound play
                if (ConfigYML.isUseSound()) {
                    // Volume 10 and pitch 1, played at the player's own location.
                    p.playSound(p.getLocation(), ConfigYML.getBroadcastSound(), 10, 1);
                }

                //set the place holder messages
                String newMessage = Utils.replacePlaceHolders(message, p.getName(), sender);
                //set the PlaceholderAPI placeholder messages
                newMessage = Utils.getPlaceholderAPIPlaceholders(p.getName(), newMessage);
                //set colour codes
                newMessage = Utils.setChatColour(newMessage);
                //split at a new line
                String[] newLineMessage = newMessage.split("\\\\n");

                //go through messages in the split
                for (String seperateMessage : newLineMessage) {
                    //set click events and hover events on the message
                    TextComponent broadcastTextComponent = Utils.SetPlaceHolderMessages(seperateMessage);
                    //send the message
                    p.sendMessage(broadcastTextComponent);
                }
            }
        }
    }
}
