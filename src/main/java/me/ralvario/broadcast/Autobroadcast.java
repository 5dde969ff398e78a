/*
 * Schedules a repeating main-thread task that works through the loaded broadcast messages, one per
 * run. Each run reads the sound and prefix settings from the plugin config back into ConfigYML and
 * picks the message at the task's own counter. It then looks up that entry's time and permission
 * in the BroadcastsYML configuration and passes the coloured text to Broadcast.BroadcastMessage.
 * BroadcastsYML.SetupConfig has to load the messages before the first run.
 */
package me.ralvario.broadcast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import me.ralvario.broadcast.Utils.BroadcastsYML;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitScheduler;

public class Autobroadcast {

    public static void autoBroadcastSetup(Long timeInTicks, Main plugin) {
        BukkitScheduler scheduler = plugin.getServer().getScheduler();



        // A start delay of 0 runs the first broadcast on the next tick, and the period is
        // timeInTicks. For example, a delay setting of 10 seconds arrives as 200 ticks and fires
        // every 10 seconds.
        scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
            // Index into BroadcastsYML.getMessages(). It lives only inside this task, so each call
            // to autoBroadcastSetup starts its own rotation at 0.
            private int messageCount = 0;

            @Override
            public void run() {
                //refresh settings from the loaded config
                FileConfiguration config = plugin.getConfig();
                ConfigYML.setUseSound(config.getBoolean("broadcast_use_sound"));
                // Sound.valueOf throws IllegalArgumentException for a name that is not a Sound
                // constant, which ends this run before the counter advances.
                ConfigYML.setBroadcastSound(Sound.valueOf(config.getString("broadcast_sound").toUpperCase()));
                ConfigYML.setUsePrefix(config.getBoolean("broadcast_usePrefix"));
                ConfigYML.setPrefix(config.getString("prefix"));

                //reset counter to the start of the messages if count gets above the message count
                if (messageCount >= BroadcastsYML.getMessages().size()) {
                    // Wraps around after the last entry, so 3 messages go out in the order 0, 1,
                    // 2, 0, and so on. It also brings the index back in range if the list has
                    // shrunk.
                    messageCount = 0;
                }

                //set prefix if use prefix is true
                String prefixColor = (ConfigYML.isUsePrefix() ? Utils.setChatColour(ConfigYML.getPrefix()) : "");

                //get the message.
                String msgColor = ChatColor.translateAlternateColorCodes('&', BroadcastsYML.getMessages().get(messageCount));

                // If the section is missing, requireNonNull throws, and the catch falls back to
                // "". The parse below treats "" as always ready.
                String messageTime;
                //get the time for the message
                try {messageTime = Objects.requireNonNull(BroadcastsYML.getConfiguration().getConfigurationSection(String.valueOf(messageCount))).getString("time");
                } catch (NullPointerException ignored) {messageTime = "";}

                //validate the time.
                DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                boolean readyToSend;
                // A time of "" or "0" (the value addNestedMappingtoYAML writes) does not match
                // HH:mm:ss. The ParseException then sets readyToSend, so the message goes out on
                // every turn. Only a parseable time such as 12:30:00 is passed to
                // Utils.timeIsWithinDelayOfPlugin.
                try {
                    Date timeToBroadcast = dateFormat.parse(messageTime);
                    readyToSend = Utils.timeIsWithinDelayOfPlugin(timeToBroadcast);
                } catch (ParseException e) {
                    readyToSend = true;
                    //time could not be parsed. Send bc message
                }

                //get the message permission
                String messagePermission;
                // A permission that is empty, "*" or absent makes the broadcast public. Any other
                // value limits it to players who hold that permission.
                try {messagePermission = Objects.requireNonNull(BroadcastsYML.getConfiguration().getConfigurationSection(String.valueOf(messageCount))).getString("permission");
                } catch (NullPointerException ignored) {messagePermission = "";}

                //should the broadcast go to everyone?
                boolean isPublicBroadcast = Objects.equals(messagePermission, "") || Objects.equals(messagePermission, "*") || messagePermission == null;

                //get the full string
                String broadcastMessage = (ConfigYML.isUsePrefix() ? (prefixColor + msgColor) : msgColor);

                // The counter still advances when auto broadcast is off or the message is not
                // ready. A timed message that misses its window therefore waits a full rotation.
                if(ConfigYML.isAutoBC() && readyToSend) {
                    Broadcast.BroadcastMessage(broadcastMessage, messagePermission, isPublicBroadcast, null, plugin);
                }
                messageCount++;
            }
        }, 0L, timeInTicks); // start immediately, repeat every timeInTicks
    }

}
