/*
 * Holds config.yml settings in static fields shared across the plugin. setupConfig registers
 * defaults and reads each key into a field. It then copies the defaults into the config and saves
 * it, so missing keys are filled in on disk. Autobroadcast overwrites the sound and prefix fields
 * again on every run.
 */
package me.ralvario.broadcast.Utils;

import java.util.Objects;

import me.ralvario.broadcast.Main;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigYML {
    /**
     * Kept raw, with its & codes, and colour is applied where the prefix is used.
     */
    private static String prefix;
    private static boolean autoBC;
    /**
     * setupConfig stores it already passed through Utils.setChatColour.
     */
    private static String invalidsyntaxmsg;
    private static boolean broadcastToConsole;
    private static boolean usePrefix;
    private static Sound broadcastSound;
    private static boolean useSound;
    /**
     * Auto broadcast period in seconds; Main multiplies it by 20 to get ticks.
     */
    private static int delay;

    public static String getPrefix() {
        return prefix;
    }

    public static boolean isAutoBC() {
        return autoBC;
    }

    public static String getInvalidSyntaxMsg() {
        return invalidsyntaxmsg;
    }

    public static boolean isBroadcastToConsole() {
        return broadcastToConsole;
    }

    public static boolean isUsePrefix() {
        return usePrefix;
    }

    public static Sound getBroadcastSound() {
        return broadcastSound;
    }

    public static boolean isUseSound() {
        return useSound;
    }
    public static int getDelay() {
        return delay;
    }

    public static void setPrefix(String prefix) {
        ConfigYML.prefix = prefix;
    }

    public static void setAutoBC(boolean autoBC) {
        ConfigYML.autoBC = autoBC;
    }

    public static void setInvalidSyntaxMsg(String invalidsyntaxmsg) {
        ConfigYML.invalidsyntaxmsg = invalidsyntaxmsg;
    }

    public static void setBroadcastToConsole(boolean broadcastToConsole) {
        ConfigYML.broadcastToConsole = broadcastToConsole;
    }

    public static void setUsePrefix(boolean usePrefix) {
        ConfigYML.usePrefix = usePrefix;
    }

    public static void setBroadcastSound(Sound broadcastSound) {
        ConfigYML.broadcastSound = broadcastSound;
    }

    public static void setUseSound(boolean useSound) {
        ConfigYML.useSound = useSound;
    }

    public static void setDelay(int delay) {ConfigYML.delay = delay;}

    public static void setupConfig(FileConfiguration config, Main plugin) {
        //add the defaults here in case they do not exist
        config.addDefault("prefix", "&a[&cBroadcast&a]&r ");
        config.addDefault("broadcast_use_sound", false);
        config.addDefault("broadcast_sound", "ENTITY_CHICKEN_EGG");
        config.addDefault("autobroadcast_delay", 10);
        config.addDefault("broadcast_invalid_syntax_msg","&4invalid syntax the correct syntax is {CORRECTSYNTAX}");
        config.addDefault("broadcast_log_to_console", true);
        config.addDefault("broadcast_usePrefix", true);
        config.addDefault("autobroadcast_starton", false);

        //actually setup the config
        setUseSound(config.getBoolean("broadcast_use_sound"));
        // Uppercased so that "entity_chicken_egg" matches ENTITY_CHICKEN_EGG. A name that is not a
        // Sound constant throws IllegalArgumentException.
        setBroadcastSound(Sound.valueOf(Objects.requireNonNull(config.getString("broadcast_sound")).toUpperCase()));
        setPrefix(config.getString("prefix"));
        setBroadcastToConsole(config.getBoolean("broadcast_log_to_console"));
        setInvalidSyntaxMsg(Utils.setChatColour(config.getString("broadcast_invalid_syntax_msg")));
        setAutoBC(config.getBoolean("autobroadcast_starton"));
        setUsePrefix(config.getBoolean("broadcast_usePrefix"));
        setDelay(config.getInt("autobroadcast_delay"));
        // Copies the registered defaults into the config, so the saveConfig below writes any
        // missing keys to config.yml.
        config.options().copyDefaults(true);


        plugin.saveConfig();
    }
}
