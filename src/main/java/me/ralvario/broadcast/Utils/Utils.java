/*
 * Shared static helpers for the broadcast plugin: colour-code translation, text tag substitution,
 * building clickable chat components from inline tags, a time-window check against the broadcast
 * cycle, and startup hooks for update checks, metrics and PlaceholderAPI. Chat text is coloured
 * through setChatColour, which runs the hex pass before the ampersand pass. Clickable text is
 * built by SetPlaceHolderMessages, which relies on GetPlaceHolderMessages to split a line into
 * plain text and tag pieces. The placeholderAPIEnabled flag is shared state: setupPlaceholderAPI
 * sets it and getPlaceholderAPIPlaceholders reads it, so setup must run first or expansion is
 * skipped.
 */
package me.ralvario.broadcast.Utils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import me.ralvario.broadcast.Main;
import me.ralvario.broadcast.UpdateChecker;
import org.bstats.bukkit.Metrics;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Utils {

    //Placeholderapi
    public static boolean placeholderAPIEnabled;

    //Chat styling
    public static final String broadcastPluginPrefix = setChatColour("&a[&cBroadcast&a]&r ");

    //Get a string and combines it to one string
    public static String StringCombiner(String[] oldString) {
        // Each element is followed by one space, so {"a","b"} gives "a b " with a trailing space,
        // and an empty array gives an empty string.
        StringJoiner joiner = new StringJoiner("");
        for (int i = 0; i < oldString.length; i++) {
            joiner.add(oldString[i] + " ");
        }
        return joiner.toString();
    }

    //Formats the string into mc colors
    public static String setChatColour(String oldString) {
        // Null passes straight through rather than throwing; otherwise hex codes are converted
        // first and the remaining '&' codes then become section-sign codes.
        if (oldString == null){
            return null;
        }
        return ChatColor.translateAlternateColorCodes('&', translateHexColorCodes(oldString));
    }

    /* Chat color methods */

    /**
     * Translates hex color codes in a string to their corresponding color codes.
     *
     * @param message The string containing hex color codes
     * @return The string with translated color codes
     */
    public static String translateHexColorCodes(String message) {
        if (message == null){
            return null;
        }
        // Matches '&#' followed by exactly six hex digits; the pattern is compiled again on every
        // call.
        final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");
        final char COLOR_CHAR = ChatColor.COLOR_CHAR;
        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuffer buffer = new StringBuffer(message.length() + 32);
        while (matcher.find()) {
            String group = matcher.group(1);
            // Each match becomes the section-sign 'x' sequence with every digit prefixed, e.g.
            // &#FF0000 becomes §x§F§F§0§0§0§0; the replacement holds no '$' or backslash, so
            // appendReplacement takes it literally.
            matcher.appendReplacement(buffer, COLOR_CHAR + "x"
                    + COLOR_CHAR + group.charAt(0) + COLOR_CHAR + group.charAt(1)
                    + COLOR_CHAR + group.charAt(2) + COLOR_CHAR + group.charAt(3)
                    + COLOR_CHAR + group.charAt(4) + COLOR_CHAR + group.charAt(5));
        }
        // appendTail copies the text after the last match, so a message with no match comes back
        // unchanged.
        return matcher.appendTail(buffer).toString();
    }

    //Replaces the {PLAYERSENDER} and {PLAYERRECIEVER} tags with the corresponding names
    public static String replacePlaceHolders(String message, String reciever, String sender){
        // The sender tag is replaced before the receiver tag; each replace covers every
        // occurrence, and a message without either tag is returned as is.
        if (message.contains("{PLAYERSENDER}")){
            message = message.replace("{PLAYERSENDER}", sender);
        }
        if (message.contains("{PLAYERRECIEVER}")) {
            return message.replace("{PLAYERRECIEVER}", reciever);
        }
        return message;
    }

    //Replaces the {CORRECTSYNTAX} tag
    public static String replaceSyntaxPlaceHolder(String message, String correctSyntax){
        if (message.contains("{CORRECTSYNTAX}")){
            return message.replace("{CORRECTSYNTAX}", correctSyntax);
        }
        return message;
    }

    //Checks if a string has a hover or click placeholder
    public static boolean hasClickorHoverPlaceholder(String input) {
        // Matches an inline tag such as {HOVER:text|shown} or {CLICKLINK:url|shown|hover}; the
        // body may not contain '}', so the first closing brace ends the tag.
        String regex = "\\{(HOVER|CLICKLINK|CLICKFILE|CLICKCLIPBOARD|CLICKRUNCOMMAND|CLICKSUGGESTEDCOMMAND):[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    //Splits a string into plain text parts and hover or click placeholders
    public static String[] GetPlaceHolderMessages(String input) {
        String regex = "\\{(HOVER|CLICKLINK|CLICKFILE|CLICKCLIPBOARD|CLICKRUNCOMMAND|CLICKSUGGESTEDCOMMAND):[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        List<String> parts = new ArrayList<>();
        int startIndex = 0;
        // Each tag is stored right after the text before it, so "a {HOVER:x|y} b" gives ["a ",
        // "{HOVER:x|y}", " b"]; a tag at the very start adds an empty string first, while text
        // after the last tag is added only when non-empty.
        while (matcher.find()) {
            String match = matcher.group();
            String beforeText = input.substring(startIndex, matcher.start());
            parts.add(beforeText);
            parts.add(match);
            startIndex = matcher.end();
        }
        if (startIndex < input.length()) {
            String remainingText = input.substring(startIndex);
            parts.add(remainingText);
        }
        return parts.toArray(new String[0]);
    }

    //Turns a string into a TextComponent
    //This makes it so hover and click text can be said in chat
    public static TextComponent SetPlaceHolderMessages(String input){
        TextComponent messageTextComponent = new TextComponent();
        // Text without any tag becomes a single plain extra; otherwise each piece from
        // GetPlaceHolderMessages is tested again so plain pieces stay plain text.
        if (Utils.hasClickorHoverPlaceholder(input)){
            String[] messages = Utils.GetPlaceHolderMessages(input);
            for (String word : messages){
                if (Utils.hasClickorHoverPlaceholder(word)){
                    TextComponent newTextComponent = new TextComponent();
                    // Splitting on '|' gives the tag name with its event value, then the shown
                    // text, then an optional hover text; the last section still carries the
                    // closing brace, which is cut off, e.g. {CLICKLINK:u|Go|Info} gives event
                    // "{CLICKLINK:u", shown "Go" and hover "Info".
                    String[] wordSections = word.split("\\|");
                    String eventText = wordSections[0];
                    String displayText = wordSections[1].substring(0, wordSections[1].length() - 1);
                    String secondaryEventText = "";
                    if (wordSections.length == 3) {
                        secondaryEventText = wordSections[2].substring(0, wordSections[2].length() - 1);
                        displayText = wordSections[1];
                    }
                    // Each substring length equals its tag prefix, e.g. 7 skips "{HOVER:" and 11
                    // skips "{CLICKLINK:". For HOVER, a third section is dropped and only the
                    // shown text and the hover value are used.
                    if (word.contains("{HOVER:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(eventText.substring(7)).create()));
                    }
                    // The click tags open, copy, run or suggest the event value, and when a third
                    // section exists its text is added as a hover on top of the click action.
                    if (word.contains("{CLICKLINK:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, eventText.substring(11)));
                        if (wordSections.length == 3) {
                            newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(secondaryEventText).create()));
                        }
                    }
                    if (word.contains("{CLICKFILE:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, eventText.substring(11)));
                        if (wordSections.length == 3) {
                            newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(secondaryEventText).create()));
                        }
                    }
                    if (word.contains("{CLICKCLIPBOARD:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, eventText.substring(16)));
                        if (wordSections.length == 3) {
                            newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(secondaryEventText).create()));
                        }
                    }
                    if (word.contains("{CLICKRUNCOMMAND:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, eventText.substring(17)));
                        if (wordSections.length == 3) {
                            newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(secondaryEventText).create()));
                        }
                    }
                    if (word.contains("{CLICKSUGGESTEDCOMMAND:")) {
                        newTextComponent = new TextComponent(displayText);
                        newTextComponent.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, eventText.substring(23)));
                        if (wordSections.length == 3) {
                            newTextComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(secondaryEventText).create()));
                        }
                    }
                    // Each built piece is appended as an extra of the outer component, so the
                    // pieces keep their original order.
                    messageTextComponent.addExtra(newTextComponent);
                } else {
                    messageTextComponent.addExtra(word);
                }
            }
        } else {
            messageTextComponent.addExtra(input);
        }
        return messageTextComponent;
    }

    //Returns if the time received is within the length of the plugin
    public static boolean timeIsWithinDelayOfPlugin(Date dateTime) {
        // The window spans delay times message count seconds on each side of now, e.g. a delay of
        // 60 with 5 messages allows 300 seconds before or after.
        LocalDateTime referenceTime = LocalDateTime.now();
        LocalDateTime startTime = referenceTime.minus((long) ConfigYML.getDelay() * BroadcastsYML.getMessages().size(), ChronoUnit.SECONDS);
        LocalDateTime endTime = referenceTime.plus((long) ConfigYML.getDelay() * BroadcastsYML.getMessages().size(), ChronoUnit.SECONDS);

        Instant instant = dateTime.toInstant();

        // Only the time of day of the given date is kept, read in the system zone and cut to whole
        // seconds by the HH:mm:ss round trip, and it is placed on today's date, so the date's own
        // calendar day is ignored.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalDateTime currentDateTime = LocalDateTime.now();
        LocalDateTime time = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        String formattedTime = time.format(formatter);
        LocalDateTime formattedLocalDateTime = LocalDateTime.of(currentDateTime.toLocalDate(), LocalTime.parse(formattedTime, formatter));

        // Both ends are inclusive, so a time exactly at startTime or endTime counts as within.
        return !formattedLocalDateTime.isBefore(startTime) && !formattedLocalDateTime.isAfter(endTime);
    }

    //Updatechecker
    public static void checkForUpdate(Main plugin) {
        // The result arrives through a callback; any fetched version string that differs from the
        // one in the plugin description, newer or not, logs the notice.
        new UpdateChecker(plugin, 80772).getVersion(version -> {
            if (!plugin.getDescription().getVersion().equals(version)) {
                plugin.getLogger().info("There is a new update available. you can download it at https://www.spigotmc.org/resources/broadcast.80772/");     }
        });

    }

    //bStats
    public static void setupbStats(Main plugin){
        int pluginId = 19707;
        // Constructing Metrics is enough to start reporting; the instance is not kept.
        new Metrics(plugin, pluginId);
    }

    //PlaceholderAPI
    public static void setupPlaceholderAPI(Main plugin){
        // Detection only checks that a plugin with this name is registered, and the result is
        // stored in placeholderAPIEnabled for later calls.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            placeholderAPIEnabled = true;
            // When console broadcasting is on, the detection notice goes through Logging.logToFile
            // with empty sender and message values instead of the plugin logger.
            if (ConfigYML.isBroadcastToConsole()) {
                Logging.logToFile(Logging.LogMessage.PLACEHOLDERAPIDETECTED, "", "", plugin);
            } else {
                plugin.getLogger().info("PlaceholderAPI has been detected");
            }
        } else {
            placeholderAPIEnabled = false;
            plugin.getLogger().info("PlaceholderAPI hasn't been detected");
        }
    }

    public static String getPlaceholderAPIPlaceholders(String playerName, String message){
        // Without PlaceholderAPI the message is returned untouched; with it, the player is looked
        // up by name among online players, and Bukkit.getPlayer gives null when none matches.
        if (placeholderAPIEnabled){
            return PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(playerName), message);
        }
        return message;
    }
}
