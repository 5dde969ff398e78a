/*
 * Handles the /broadcast-config command, routing its first argument to add, remove, edit, toggle
 * or list handlers that change plugin settings and the autobroadcast message list. Each change is
 * applied to the in-memory values held by ConfigYML or BroadcastsYML, copied into the plugin
 * config, written with saveConfig, and logged through Logging with the sender's name. Message IDs
 * are indexes into the BroadcastsYML message list, so add, remove, edit and list all share that
 * numbering. Changes to messages also go through BroadcastsYML mapping calls and then
 * BroadcastsYML.SetupConfig.
 */
package me.ralvario.broadcast.commands;

import java.io.IOException;
import java.util.Arrays;

import me.ralvario.broadcast.Main;
import me.ralvario.broadcast.Utils.BroadcastsYML;
import me.ralvario.broadcast.Utils.ConfigYML;
import me.ralvario.broadcast.Utils.Logging;
import me.ralvario.broadcast.Utils.Utils;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import static me.ralvario.broadcast.Utils.Utils.broadcastPluginPrefix;

public class BroadcastConfig implements CommandExecutor {
    private final Main plugin;

    public BroadcastConfig(Main plugin) {
        this.plugin = plugin;
    }
    /**
     * Always returns true, so Bukkit never prints the command's usage text; bad input is answered
     * with the configured invalid-syntax message. With no arguments the switch gets an empty
     * string, which falls to the default branch.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("broadcast-config")) {
            switch (args.length == 0 ? "" : args[0]) {
                case ("add"):
                    configAdd(args, sender);
                    break;
                case ("remove"):
                    configRemove(args, sender);
                    break;
                case ("edit"):
                    configEdit(args, sender);
                    break;
                case ("toggle"):
                    configToggle(args, sender);
                    break;
                case ("list"):
                    configList(sender);
                    break;
                default:
                    sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config [add/remove/edit/toggle/list]"));
                    return true;
            }
        }
        return true;
    }

    /**
     * Expects "add message <words...>", so at least three arguments; any second word other than
     * "message" produces no reply and no change.
     */
    void configAdd(String[] args, CommandSender sender) {
        if (args.length <= 2) {
            sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config add message <insert message>"));
        } else if (args[1].equals("message")) {
            String[] newMessage = Arrays.copyOfRange(args, 2, args.length);
            BroadcastsYML.getMessages().add(Utils.StringCombiner(newMessage));
            plugin.getConfig().set("autobroadcast_messages", BroadcastsYML.getMessages());
            // The new message was appended, so its ID is the last index: with two existing
            // messages, the size becomes 3 and the ID is 2.
            int id = BroadcastsYML.getMessages().size()-1;
            try {
                BroadcastsYML.addNestedMappingtoYAML(String.valueOf(id), Utils.StringCombiner(newMessage));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Runs after the nested mapping is written and after the config list is updated, so
            // both hold the new entry at that point.
            BroadcastsYML.SetupConfig(plugin);

            sender.sendMessage(broadcastPluginPrefix + "Added message: " + Utils.StringCombiner(newMessage) + "id: " + id);
            plugin.saveConfig();
            Logging.logToFile(Logging.LogMessage.ADDMESSAGE, sender.getName(), "id: " + id + ", message: " + Utils.StringCombiner(newMessage), plugin);
        }
    }

    /**
     * Expects "remove message <id>"; a non-numeric ID throws NumberFormatException from
     * Integer.parseInt, and an ID past the end of the list throws from List.remove.
     */
    void configRemove(String[] args, CommandSender sender) {
        if (args.length <= 2) {
            sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config remove message <insert message ID>"));
        } else if (args[1].equals("message")) {
            // Passing an int selects List.remove(int index), not remove(Object). Later entries
            // shift down by one, so with messages a, b, c, removing ID 1 leaves c at ID 1.
            BroadcastsYML.getMessages().remove(Integer.parseInt(args[2]));
            plugin.getConfig().set("autobroadcast_messages", BroadcastsYML.getMessages());
            try {
                BroadcastsYML.removeTopLevelMapping(Integer.parseInt(args[2]));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            BroadcastsYML.SetupConfig(plugin);
            plugin.saveConfig();
            sender.sendMessage(broadcastPluginPrefix + "Removed message with id of: " + args[2]);
            Logging.logToFile(Logging.LogMessage.REMOVEMESSAGE, sender.getName(), "id: " + args[2], plugin);
        }
    }

    /**
     * The second argument selects the setting; every branch except "message" takes its value from
     * the third argument onward.
     */
    void configEdit(String[] args, CommandSender sender) {
        if (args.length <= 2) {
            sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config edit [message|prefix|staffprefix|delay|sound] <Insert Message/Prefix/StaffPrefix/Delay/Sound>"));
            return;
        }
        switch (args[1]) {
            case "message":
                // "edit message <id>" alone is not enough, because the field name is read from the
                // fourth argument.
                if (args.length == 3) {
                    sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config edit message <Insert ID> [content|permission|time] <Insert Content/Permission/Time(hh:mm:ss)>"));
                    return;
                }
                switch (args[3]) {
                    case "content":
                    case "permission":
                    case "time":
                        // "content" maps to MappingMessage.MESSAGE; "permission" and "time" are
                        // upper-cased and looked up by name, giving PERMISSION and TIME.
                        editMessageMappings(args, sender, plugin, args[3].equals("content") ? BroadcastsYML.MappingMessage.MESSAGE : BroadcastsYML.MappingMessage.valueOf(args[3].toUpperCase()));
                        break;
                    default:
                        sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config edit message <Insert ID> [content|permission|time] <Insert Content/Permission/Time(hh:mm:ss)>"));
                        return;
                }
                break;
            case "prefix":
                // Only args[2] is used, so a prefix given as several words keeps only the first
                // one.
                ConfigYML.setPrefix(args[2]);
                plugin.getConfig().set("prefix", ConfigYML.getPrefix());
                sender.sendMessage(broadcastPluginPrefix + "Prefix has now been set to " + args[2]);
                Logging.logToFile(Logging.LogMessage.EDITPREFIX, sender.getName(), args[2], plugin);
                plugin.saveConfig();
                break;
            case "delay":
                // The delay must be a whole number of seconds; a non-numeric value throws
                // NumberFormatException before anything is changed.
                ConfigYML.setDelay(Integer.parseInt(args[2]));
                plugin.getConfig().set("autobroadcast_delay", ConfigYML.getDelay());
                sender.sendMessage(broadcastPluginPrefix + "Delay has now been set to " + args[2] + " seconds");
                Logging.logToFile(Logging.LogMessage.EDITDELAY, sender.getName(), args[2], plugin);
                plugin.saveConfig();
                break;
            case "sound":
                // The name is upper-cased and looked up in Bukkit's Sound enum, so
                // "entity_player_levelup" works; an unknown name throws IllegalArgumentException
                // from valueOf.
                ConfigYML.setBroadcastSound(Sound.valueOf(args[2].toUpperCase()));
                plugin.getConfig().set("broadcast_sound", ConfigYML.getBroadcastSound().name());
                sender.sendMessage(broadcastPluginPrefix + "Sound has now been set to " + args[2]);
                Logging.logToFile(Logging.LogMessage.EDITSOUND, sender.getName(), args[2], plugin);
                plugin.saveConfig();
                break;
            case "invalidsyntaxmsg":
                String[] newMessage = Arrays.copyOfRange(args, 2, args.length);
                // The in-memory message keeps the colour-translated text, while the config stores
                // the raw joined words, so colour codes stay editable in the file.
                ConfigYML.setInvalidSyntaxMsg(Utils.setChatColour(Utils.StringCombiner(newMessage)));
                plugin.getConfig().set("broadcast_invalid_syntax_msg", Utils.StringCombiner(newMessage));
                sender.sendMessage(broadcastPluginPrefix + "Invalid Syntax Message has now been set to " + Utils.StringCombiner(newMessage));
                Logging.logToFile(Logging.LogMessage.EDITINVALIDSYNTAXMMSG, sender.getName(), Utils.StringCombiner(newMessage), plugin);
                plugin.saveConfig();
                break;
            default:
                sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config edit [message|prefix|staffprefix|delay|sound] <Insert Message/Prefix/StaffPrefix/Delay/Sound>"));
                return;
        }
    }
    /**
     * Each known option flips its ConfigYML flag, writes the new value to its config key, saves,
     * and logs "On" or "Off". The reply to the sender describes the new state, not the old one.
     */
    void configToggle(String[] args, CommandSender sender) {
        if (args.length <= 1) {
            sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config toggle [autobroadcast|sound|prefix]"));
            return;
        }
        switch (args[1]) {
            case "autobroadcast":
                if (ConfigYML.isAutoBC()) {
                    sender.sendMessage(broadcastPluginPrefix + "AutoBroadcast is disabled");
                    ConfigYML.setAutoBC(false);
                    plugin.getConfig().set("autobroadcast_starton", false);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLEAUTOBROADCAST, sender.getName(), "Off", plugin);
                } else {
                    sender.sendMessage(broadcastPluginPrefix + "AutoBroadcast is enabled");
                    ConfigYML.setAutoBC(true);
                    plugin.getConfig().set("autobroadcast_starton", true);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLEAUTOBROADCAST, sender.getName(), "On", plugin);
                }
                break;
            case "sound":
                if (ConfigYML.isUseSound()) {
                    sender.sendMessage(broadcastPluginPrefix + "Broadcast sound is disabled");
                    ConfigYML.setUseSound(false);
                    plugin.getConfig().set("broadcast_use_sound", false);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLESOUND, sender.getName(), "Off", plugin);

                } else {
                    sender.sendMessage(broadcastPluginPrefix + "Broadcast sound is enabled");
                    ConfigYML.setUseSound(true);
                    plugin.getConfig().set("broadcast_use_sound", true);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLESOUND, sender.getName(), "On", plugin);
                }
                break;
            case "prefix":
                if (ConfigYML.isUsePrefix()) {
                    sender.sendMessage(broadcastPluginPrefix + "Broadcast prefix is disabled");
                    ConfigYML.setUsePrefix(false);
                    plugin.getConfig().set("broadcast_usePrefix", false);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLEPREFIX, sender.getName(), "Off", plugin);

                } else {
                    sender.sendMessage(broadcastPluginPrefix + "Broadcast prefix is enabled");
                    ConfigYML.setUsePrefix(true);
                    plugin.getConfig().set("broadcast_usePrefix", true);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.TOGGLEPREFIX, sender.getName(), "On", plugin);
                }
                break;
            case "logtoconsole":
                if (ConfigYML.isBroadcastToConsole()) {
                    sender.sendMessage(broadcastPluginPrefix + "Logging to console is disabled");
                    ConfigYML.setBroadcastToConsole(false);
                    plugin.getConfig().set("broadcast_log_to_console", false);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.LOGTOCONSOLE, sender.getName(), "Off", plugin);
                } else {
                    sender.sendMessage(broadcastPluginPrefix + "Logging to console is enabled");
                    ConfigYML.setBroadcastToConsole(true);
                    plugin.getConfig().set("broadcast_log_to_console", true);
                    plugin.saveConfig();
                    Logging.logToFile(Logging.LogMessage.LOGTOCONSOLE, sender.getName(), "On", plugin);
                }
                break;
            default:
                sender.sendMessage(Utils.replaceSyntaxPlaceHolder(ConfigYML.getInvalidSyntaxMsg(), "/broadcast-config toggle [autobroadcast|sound|prefix]"));
        }
    }
    /**
     * Copies the message list into an array and prints each entry with its index, which is the
     * same ID that remove and edit take. Null entries are skipped, but the indexes shown for later
     * entries are unchanged.
     */
    void configList(CommandSender sender) {
        String[] AutobroadcastMessages = new String[BroadcastsYML.getMessages().size()];
        AutobroadcastMessages = BroadcastsYML.getMessages().toArray(AutobroadcastMessages);
        for (int i = 0; i < AutobroadcastMessages.length; i++) {
            if (AutobroadcastMessages[i] != null) {
                sender.sendMessage( "id: " + i + ", message: " + AutobroadcastMessages[i]);
            }
        }
        Logging.logToFile(Logging.LogMessage.LISTMESSAGES, sender.getName(), "", plugin);
    }

    /**
     * Handles "edit message <id> <field> <words...>": everything from the fifth argument onward
     * becomes the new value, and args[2] is the message ID. Only a content edit updates the
     * in-memory message list; permission and time edits reach storage only through
     * editNestedMapping.
     */
    public static void editMessageMappings(String[] args, CommandSender sender, Main plugin, BroadcastsYML.MappingMessage mappingToEdit) {
        String[] newMessage = Arrays.copyOfRange(args, 4, args.length);
        if (mappingToEdit == BroadcastsYML.MappingMessage.MESSAGE) {
            // A non-numeric ID throws NumberFormatException, and an ID outside the list throws
            // IndexOutOfBoundsException, before any file is touched.
            BroadcastsYML.getMessages().set(Integer.parseInt(args[2]), Utils.StringCombiner(newMessage));
        }
        try {
            BroadcastsYML.editNestedMapping(args[2],Utils.StringCombiner(newMessage), mappingToEdit);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        sender.sendMessage(broadcastPluginPrefix + "Editted ID: " + args[2] + " to " + Utils.StringCombiner(newMessage));
        switch (mappingToEdit) {
            case MESSAGE:
                Logging.logToFile(Logging.LogMessage.EDITMESSAGECONTENT, sender.getName(), "Editted ID: " + args[2] + " to " + Utils.StringCombiner(newMessage), plugin);
                break;

            case TIME:
                Logging.logToFile(Logging.LogMessage.EDITMESSAGETIME, sender.getName(), "Editted ID: " + args[2] + " to " + Utils.StringCombiner(newMessage), plugin);
                break;
            case PERMISSION:
                Logging.logToFile(Logging.LogMessage.EDITMESSAGEPERMISSION, sender.getName(), "Editted ID: " + args[2] + " to " + Utils.StringCombiner(newMessage), plugin);
                break;
            }
        // Saving and calling SetupConfig come after the nested mapping edit, so both see the new
        // value.
        plugin.saveConfig();
        BroadcastsYML.SetupConfig(plugin);
    }
}
