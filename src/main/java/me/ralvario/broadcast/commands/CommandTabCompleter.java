/*
 * Supplies tab-completion suggestions for the broadcast, broadcast-topermission and
 * broadcast-config commands. A sender gets suggestions only when they hold the permission for the
 * command being typed. For broadcast-config the suggestions follow the sub-command tree:
 * sub-command names, then options, then a placeholder for the value. Placeholders in angle
 * brackets show what to type and are not meant to be accepted literally.
 */
package me.ralvario.broadcast.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class CommandTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        // args.length -> current arg number

        final List<String> arguments = new ArrayList<>();

        // The branches are an else-if chain that checks permission and command name together. A
        // sender lacking a command's permission falls through to the final return and gets an
        // empty list, which Bukkit shows as no suggestions.
        if (sender.hasPermission("broadcast.broadcast") &&
                (command.getName().equalsIgnoreCase("broadcast"))) {
            // Only the first word gets a hint; for later words this branch falls through to the
            // final return with an empty list.
            if (args.length == 1) {
                arguments.add("<Insert_Message>");
                return arguments;
            }
        } else if (sender.hasPermission("broadcast.broadcasttopermission") &&
        command.getName().equalsIgnoreCase("broadcast-topermission")) {
            if (args.length == 1) {
                arguments.add("<Insert_Permission>");
            } else if (args.length == 2) {
                arguments.add("<Insert_Message>");
            }
        } else if (sender.hasPermission("broadcast.broadcastconfig") &&
        command.getName().equalsIgnoreCase("broadcast-config")) {
            if (args.length == 1) {
                arguments.addAll(Arrays.asList("add", "remove", "edit", "toggle", "list"));
            } else if (args.length == 2) {
                String subCommand = args[0];
                switch (subCommand) {
                    case "add":
                    case "remove":
                        arguments.add("message");
                        break;
                    case "edit":
                        arguments.addAll(Arrays.asList("message", "prefix", "delay", "sound", "invalidsyntaxmsg"));
                        break;
                    case "toggle":
                        arguments.addAll(Arrays.asList("autobroadcast", "sound", "prefix", "logtoconsole"));
                        break;
                    case "list":
                        // The list sub-command takes no further arguments, so a single empty
                        // string is offered.
                        arguments.add("");
                        break;
                    default:
                        break;
                }
            } else if (args.length == 3) {
                String subCommand = args[0];
                String subArg = args[1];
                switch (subCommand) {
                    case "add":
                    case "remove":
                    case "edit":
                        switch (subArg) {
                            case "message":
                                arguments.add("<Insert_Message>");
                                break;
                            case "prefix":
                                arguments.add("<Insert_Prefix>");
                                break;
                            case "delay":
                                arguments.add("<Insert_Delay_In_Seconds>");
                                break;
                            case "sound":
                                arguments.add("<Insert_Sound>");
                                break;
                            case "invalidsyntaxmsg":
                                arguments.add("<Insert_Invalid_Syntax_Message>");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else if (args.length == 4 && args[0].equals("edit") && args[1].equals("message")) {
                String subSubArg = args[3];
                switch (subSubArg) {
                    case "content":
                        arguments.add("<Insert_Message>");
                        break;
                    case "permission":
                        arguments.add("<Insert_Permission>");
                        break;
                    case "time":
                        arguments.add("<Insert_Time(hh:mm:ss)>");
                        break;
                    default:
                        break;
                }
            }
        }
        return arguments;
    }

}
