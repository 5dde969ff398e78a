// Stand-in for the Bukkit API (not the real product): a few of Minecraft's sound names.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BELL,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_CHICKEN_EGG,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK,
}
