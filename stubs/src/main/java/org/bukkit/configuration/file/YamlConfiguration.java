// Stand-in for the Bukkit API (not the real product): a configuration read and written as YAML through SnakeYAML.
// Keys that YAML reads as numbers are kept as strings, so "0:" is section "0".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Bad YAML is not caught here, so SnakeYAML's exception reaches the caller, unlike
        // Bukkit's loadConfiguration(Reader), which logs it and returns an empty configuration.
        fill(config, new Yaml().load(reader));
        return config;
    }

    public void loadFromString(String contents) {
        values.clear();
        fill(this, new Yaml().load(contents));
    }

    private static void fill(ConfigurationSection section, Object yaml) {
        if (yaml instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) yaml).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Map) {
                    ConfigurationSection child = new ConfigurationSection();
                    fill(child, value);
                    value = child;
                }
                section.set(String.valueOf(entry.getKey()), value);
            }
        }
    }

    @Override
    public String saveToString() {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options().copyDefaults()) {
            defaults.mergeInto(out);
        }
        mergeInto(out);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options().header() == null ? "" : "# " + options().header().replace("\n", "\n# ") + "\n";
        return header + (out.isEmpty() ? "" : new Yaml(dumperOptions).dump(out));
    }
}
