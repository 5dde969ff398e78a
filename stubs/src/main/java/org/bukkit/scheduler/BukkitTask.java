// Stand-in for the Bukkit API (not the real product): a task handed to the scheduler.
package org.bukkit.scheduler;

public interface BukkitTask {
}
