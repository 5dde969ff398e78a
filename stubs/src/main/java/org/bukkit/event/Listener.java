// Stand-in for the Bukkit API (not the real product): marks a class that listens to events.
package org.bukkit.event;

public interface Listener {
}
