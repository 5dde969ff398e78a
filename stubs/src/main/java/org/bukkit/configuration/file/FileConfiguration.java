// Stand-in for the Bukkit API (not the real product): a configuration kept in a file, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    protected ConfigurationSection defaults = new ConfigurationSection();

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    /**
     * Null is accepted here, whereas Bukkit rejects null defaults with an exception.
     */
    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    //a value not set here is read from the defaults
    @Override
    public Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
