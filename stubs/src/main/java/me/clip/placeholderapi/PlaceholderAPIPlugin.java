// Stand-in for PlaceholderAPI (not the real product): the plug-in that a server has installed or not.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
