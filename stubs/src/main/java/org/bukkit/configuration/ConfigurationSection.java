// Stand-in for the Bukkit API (not the real product): values under dotted paths, nested sections for nested maps.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A concrete class in this stub, where Bukkit's ConfigurationSection is an interface that
 * MemorySection implements.
 */
public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    //the value stored at the path in this section, without defaults
    protected Object find(String path) {
        // The separator is always '.', unlike Bukkit, where options().pathSeparator() can change
        // it.
        int dot = path.indexOf('.');
        Object value = values.get(dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) {
            return value;
        }
        return value instanceof ConfigurationSection ? ((ConfigurationSection) value).find(path.substring(dot + 1)) : null;
    }

    //writes this section into nested maps, over what they hold already
    @SuppressWarnings("unchecked")
    public void mergeInto(Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof ConfigurationSection) {
                Object child = into.get(entry.getKey());
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    into.put(entry.getKey(), child);
                }
                ((ConfigurationSection) entry.getValue()).mergeInto((Map<String, Object>) child);
            } else {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * In this class get reads only stored values, unlike Bukkit's sections, which fall back to the
     * defaults for a missing path.
     */
    public Object get(String path) {
        return find(path);
    }

    public boolean isSet(String path) {
        return find(path) != null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
