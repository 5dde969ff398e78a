// Stand-in for the Bukkit/Paper API (not the real product): the console or a player running a command.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface CommandSender {
    String getName();

    boolean hasPermission(String name);

    void sendMessage(String message);

    //Paper's chat component form: shown as its text, then as chat JSON when it carries click or hover events
    default void sendMessage(BaseComponent component) {
        String json = ComponentSerializer.toString(component);
        sendMessage(component.toPlainText() + (json.contains("Event\"") ? "  " + json : ""));
    }
}
