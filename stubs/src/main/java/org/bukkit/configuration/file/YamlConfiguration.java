/* Stand-in for Bukkit's YamlConfiguration, on SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** Keeps the values it held when the file is not a YAML mapping. */
    @Override
    public void load(File file) throws IOException, InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Cannot load " + file, e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level of " + file + " is not a mapping", null);
        }
        root = data == null ? new LinkedHashMap<>() : (Map<?, ?>) data;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Does not create missing parent folders, which Bukkit's save does first.
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
