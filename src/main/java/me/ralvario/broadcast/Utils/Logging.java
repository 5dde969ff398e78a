/*
 * Appends a timestamped line describing a plugin action to broadcast.log in the data folder. When
 * logging to console is on, it also echoes the line to the server logger. logToFile builds one
 * template per action from sender and message, picks the one matching the LogMessage value, and
 * writes it. I/O failures are printed and swallowed, so callers carry on.
 */
package me.ralvario.broadcast.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import me.ralvario.broadcast.Main;

public class Logging {
    /**
     * One constant per logged action, and each maps to one template in logToFile's switch.
     */
    public enum LogMessage {
        BROADCAST,
        RELOAD,
        TOGGLEAUTOBROADCAST,
        LISTMESSAGES,
        TOGGLEPREFIX,
        TOGGLESOUND,
        ADDMESSAGE,
        REMOVEMESSAGE,
        EDITMESSAGECONTENT,
        EDITMESSAGEPERMISSION,
        EDITMESSAGETIME,
        EDITPREFIX,
        EDITDELAY,
        EDITSOUND,
        EDITINVALIDSYNTAXMMSG,
        PLACEHOLDERAPIDETECTED,
        LOGTOCONSOLE,
    }
    public static void logToFile(LogMessage logMessage, String sender, String message, Main plugin) {
        // The pattern gives year/month/day followed by 24-hour time. The same stamp starts both
        // the file line and the console line.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // Every template is built on each call, though only one is used. Sender and message are
        // joined as given, so a null sender prints as "null". For example, RELOAD with sender
        // "Console" gives "Console Reloaded Broadcast plugin", and message is ignored.
        String BroadcastLogMessage = sender + " Sent broadcast: " + message;
        String BroadcastReloadLogMessage = sender + " Reloaded Broadcast plugin";
        String AutoBroadcastToggleMessage = sender + " Toggled Autobroadcast " + message;
        String SoundToggleMessage = sender + " Toggled Sound " + message;
        String PrefixToggleMessage = sender + " Toggled using prefix " + message;
        String AutoBroadcastMessageList = sender + " Listed Autobroadcast Messages";
        String AddedAutobroadcastMessage = sender + " Added autobroadcast message: " + message;
        String RemovedAutobroadcastMessage = sender + " Removed autobroadcast message: " + message;
        String EditAutobroadcastMessageContent = sender + " Edited autobroadcast message to: " + message;
        String EditAutobroadcastMessagePermission = sender + " Edited autobroadcast permission to: " + message;
        String EditAutobroadcastMessageTime = sender + " Edited autobroadcast time to: " + message;
        // message is expected to be in seconds. For example, "15" logs "… Changed autobroadcast
        // delay to: 15 seconds".
        String EditAutobroadcastDelay = sender + " Changed autobroadcast delay to: " + message + " seconds";
        String EditBroadcastSound = sender + " Edited broadcast sound to: " + message;
        String EditBroadcastPrefix = sender + " Edited broadcast prefix to: " + message;
        String EditBroadcastInvalidSyntaxMsg = sender + " Edited No permission message to: " + message;
        // Ignores both sender and message.
        String DetectedPlaceholderAPI = "Placeholder API was detected";
        String LogToConsoleMessage = sender + " Toggled logging to console " + message;

        try {
            File dataFolder = plugin.getDataFolder();
            if (!dataFolder.exists()) {
                // mkdir creates only the folder itself, not any missing parent folders.
                dataFolder.mkdir();
            }

            //create file if does not exist
            File saveTo = new File(plugin.getDataFolder(), "broadcast.log");
            // createNewFile makes an empty log on first use, before it is opened for writing.
            if (!saveTo.exists()) {
                saveTo.createNewFile();
            }
            //open file
            FileWriter fw = new FileWriter(saveTo, true);
            // The FileWriter is opened in append mode, so earlier log lines are kept, and the
            // PrintWriter wraps it for println.
            PrintWriter pw = new PrintWriter(fw);
            String sendMessage = null;
            switch (logMessage){
                case BROADCAST:
                    sendMessage = BroadcastLogMessage;
                    break;
                case RELOAD:
                    sendMessage = BroadcastReloadLogMessage;
                    break;
                case TOGGLEAUTOBROADCAST:
                    sendMessage = AutoBroadcastToggleMessage;
                    break;
                case TOGGLESOUND:
                    sendMessage = SoundToggleMessage;
                    break;
                case TOGGLEPREFIX:
                    sendMessage = PrefixToggleMessage;
                    break;
                case LISTMESSAGES:
                    sendMessage = AutoBroadcastMessageList;
                    break;
                case ADDMESSAGE:
                    sendMessage = AddedAutobroadcastMessage;
                    break;
                case REMOVEMESSAGE:
                    sendMessage = RemovedAutobroadcastMessage;
                    break;
                case EDITMESSAGECONTENT:
                    sendMessage = EditAutobroadcastMessageContent;
                    break;
                case EDITMESSAGETIME:
                    sendMessage = EditAutobroadcastMessageTime;
                    break;
                case EDITMESSAGEPERMISSION:
                    sendMessage = EditAutobroadcastMessagePermission;
                    break;
                case EDITDELAY:
                    sendMessage = EditAutobroadcastDelay;
                    break;
                case EDITSOUND:
                    sendMessage = EditBroadcastSound;
                    break;
                case EDITINVALIDSYNTAXMMSG:
                    sendMessage = EditBroadcastInvalidSyntaxMsg;
                    break;
                case EDITPREFIX:
                    sendMessage = EditBroadcastPrefix;
                    break;
                case PLACEHOLDERAPIDETECTED:
                    sendMessage = DetectedPlaceholderAPI;
                    break;
                case LOGTOCONSOLE:
                    sendMessage = LogToConsoleMessage;
                    break;
                default:
                    break;
            }
            //log the message to file and to console
            pw.println(dtf.format(now) + " " + sendMessage);
            // The console copy goes through the plugin logger, which adds its own plugin-name
            // prefix before the timestamp.
            if (ConfigYML.isBroadcastToConsole()) {
                plugin.getLogger().info(dtf.format(now) + " " + sendMessage);
            }


            pw.flush();
            // close also closes the wrapped FileWriter, releasing the file after each call.
            pw.close();
        } catch (IOException e) {
            // Errors only reach stderr, and the action that triggered the log is not affected.
            e.printStackTrace();
        }
    }
}
