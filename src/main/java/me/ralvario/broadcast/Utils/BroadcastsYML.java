/*
 * Static store for broadcasts.yml, a top-level mapping of integer keys 0, 1, 2 and so on, each
 * holding message, permission and time. SetupConfig copies the bundled file if it is absent, loads
 * it into a Bukkit YamlConfiguration, counts the top-level entries and caches each message text in
 * key order. The add, edit and remove methods instead read and rewrite the raw file with
 * SnakeYAML. They leave the cached configuration and messages untouched, so SetupConfig has to run
 * again before a change is seen.
 */
package me.ralvario.broadcast.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ralvario.broadcast.Main;

import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;

public class BroadcastsYML {
    /**
     * Path to broadcasts.yml in the plugin data folder. SetupConfig sets it, and every file method
     * reads it.
     */
    private static File configFile;
    private static YamlConfiguration configuration;
    /**
     * Number of top-level entries found at the last SetupConfig. The messages list has this many
     * elements.
     */
    private static int messageCount;
    private static List<String> messages;

    public static File getConfigFile() {
        return configFile;
    }

    public static void setConfigFile(File configFile) {
        BroadcastsYML.configFile = configFile;
    }

    public static YamlConfiguration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(YamlConfiguration configuration) {
        BroadcastsYML.configuration = configuration;
    }

    public static int getMessageCount() {
        return messageCount;
    }

    public static void setMessageCount(int messageCount) {
        BroadcastsYML.messageCount = messageCount;
    }

    public static List<String> getMessages() {
        return messages;
    }

    public static void setMessages(List<String> messages) {
        BroadcastsYML.messages = messages;
    }

    public static void SetupConfig(Main plugin) {
        //get the file
        setConfigFile(new File(plugin.getDataFolder(), "broadcasts.yml"));
        // saveResource with replace set to false copies the bundled broadcasts.yml only when it is
        // absent, so edits already on disk are kept.
        if(!getConfigFile().exists()) {
            //save the file if it does not exist
            getConfigFile().getParentFile().mkdirs();
            plugin.saveResource( "broadcasts.yml", false);
        }

        //get the configuration
        setConfiguration(YamlConfiguration.loadConfiguration(getConfigFile()));

        //count the nested mappings top level for number of messages
        try {
            Yaml yaml = new Yaml();
            FileInputStream input = new FileInputStream(getConfigFile());
            Reader reader = new InputStreamReader(input);
            // compose parses the file into a node tree without building Java objects, which is
            // enough to count the top-level keys.
            Node node = yaml.compose(reader);
            messageCount = countNestedMappings(node);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        //gets the messages
        List<String> defaultmsgs = new ArrayList<>();
        // Assumes the keys run from 0 to messageCount-1. With keys 0 and 2, the count is 2 but
        // section "1" is null, so getString throws NullPointerException.
        for (int i = 0; i < messageCount; i++) {
            //add the message to list
            String newMessage = getConfiguration().getConfigurationSection(String.valueOf(i)).getString("message");
            defaultmsgs.add(newMessage);
        }
        //set the messages
        messages = defaultmsgs;
    }
    /**
     * Returns the number of keys in a top-level mapping. A null root, or a root that is a list or
     * a scalar, gives 0.
     */
    private static int countNestedMappings(Node node) {
        if (node instanceof MappingNode) {
            MappingNode mappingNode = (MappingNode) node;
            return mappingNode.getValue().size();
        }
        return 0;
    }

    /**
     * Writes a new entry under the integer key with an empty permission and a time of 0. An
     * existing entry with the same key is replaced, and a non-numeric key throws
     * NumberFormatException.
     */
    public static void addNestedMappingtoYAML(String key, String value) throws IOException {
        Yaml yaml = new Yaml();
        Map<Object, Object> data;
        try (FileInputStream inputStream = new FileInputStream(BroadcastsYML.getConfigFile())) {
            data = yaml.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Map<String, Object> nestedMapping = new HashMap<>();
        nestedMapping.put("message", value);
        nestedMapping.put("permission", "");
        nestedMapping.put("time", 0);
        data.put(Integer.valueOf(key), nestedMapping);

        try (FileWriter fileWriter = new FileWriter(BroadcastsYML.getConfigFile())) {
            yaml.dump(data, fileWriter);
        }
    }
    public enum MappingMessage {
        MESSAGE,
        PERMISSION,
        TIME,
    }
    /**
     * Rewrites one field of the entry at key. The other two fields come from the loaded
     * YamlConfiguration rather than the file, so they hold their values as of the last
     * SetupConfig. For example, editing PERMISSION of key 2 to " vip " stores "vip" and refills
     * message and time from section "2".
     */
    public static void editNestedMapping(String key, String value, MappingMessage mappingmessage) throws IOException {
        Yaml yaml = new Yaml();
        Map<Integer, Map<String, Object>> data;
        try (FileInputStream inputStream = new FileInputStream(BroadcastsYML.getConfigFile())) {
            data = yaml.load(inputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Map<String, Object> entryToEdit = data.get(Integer.parseInt(key));
        // An unknown key leaves the data unchanged, but the file is still written out again below.
        if (entryToEdit != null) {
            switch (mappingmessage) {
                case MESSAGE:
                    entryToEdit.put("message", value);
                    entryToEdit.put("permission", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("permission"));
                    entryToEdit.put("time", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("time"));
                    break;

                case PERMISSION:
                    entryToEdit.put("message", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("message"));
                    entryToEdit.put("permission", value.trim());
                    entryToEdit.put("time", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("time"));
                    break;

                case TIME:
                    entryToEdit.put("message", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("message"));
                    entryToEdit.put("permission", BroadcastsYML.getConfiguration().getConfigurationSection(key).getString("permission"));
                    entryToEdit.put("time", value);
                    break;
                default:
                    break;
            }

        }


        // Block style writes each entry as indented lines rather than as inline {…} maps.
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setPrettyFlow(true);
        yaml = new Yaml(options);

        try (Writer writer = new FileWriter(BroadcastsYML.getConfigFile())) {
            yaml.dump(data, writer);
        }
    }

    public static void removeTopLevelMapping(int key) throws IOException {
        Yaml yaml = new Yaml();
        Map<Integer, Map<String, Object>> data;
        try (FileInputStream inputStream = new FileInputStream(BroadcastsYML.getConfigFile())) {
            data = yaml.load(inputStream);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // key is boxed to Integer, which matches the integer keys SnakeYAML loads.
        data.remove(key);
        Map<Integer, Map<String, Object>> renumbered = new LinkedHashMap<>();
        // Renumbers the remaining entries from 0 in iteration order. For example, keys 0, 1, 2
        // with 1 removed become 0, 1, which keeps the contiguous keys SetupConfig expects.
        data.values().forEach(entry -> renumbered.put(renumbered.size(), entry));

        try (FileWriter fileWriter = new FileWriter(BroadcastsYML.getConfigFile())) {
            yaml.dump(renumbered, fileWriter);
        }
    }

}
