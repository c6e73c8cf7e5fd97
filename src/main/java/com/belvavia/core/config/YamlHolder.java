/*
 * Loads a YAML document into a DataMap, serves typed lookups from it and can write merged values
 * back. loadFromPath reads the file from disk if it exists, otherwise from the context class
 * loader, and keeps the path. Only holders built by loadFromPath have a path, so only they can
 * dump. Every getter reads the shared map, and dump merges into that map before writing, so later
 * reads see the dumped values.
 */
package com.belvavia.core.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.DataMap;
import com.belvavia.core.util.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlHolder implements Serializable {
    /**
     * SafeConstructor limits loading to standard YAML types and builds no arbitrary Java objects.
     */
    private Yaml yaml = new Yaml(new SafeConstructor());

    private String filePath;

    private DataMap data;

    private YamlHolder(InputStream in) {
        Object loaded = yaml.load(in);
        data = new DataMap();
        // An empty document, or one whose root is a scalar or a list, leaves the map empty rather
        // than failing.
        if (loaded instanceof Map) {
            data.putAll((Map) loaded);
        }
    }

    public static YamlHolder loadFrom(InputStream in) {
        return new YamlHolder(in);
    }

    public static YamlHolder loadFrom(String content, String charset) {
        return loadFrom(IoUtil.toStream(content, charset));
    }

    public static YamlHolder loadFromPath(String filePath) {
        YamlHolder holder = null;
        InputStream inStream = null;

        // The disk path wins; the classpath is searched only when no file exists at that path.
        if (FileUtil.exists(Paths.get(filePath), false)) {
            try {
                inStream = new FileInputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
        }

        // If no stream could be opened, including after a printed FileNotFoundException, the
        // method returns null and callers must check for it.
        if (inStream != null) {
            holder = loadFrom(inStream);
            holder.filePath = filePath;
            IoUtil.close(inStream);
        }
        return holder;
    }

    public boolean getAsBoolean(String key, Boolean defValue) {
        return data.getAsBoolean(key, defValue);
    }

    public int getAsInt(String key, int defValue) {
        return data.getAsInt(key, defValue);
    }

    public float getAsFloat(String key, float defValue) {
        return data.getAsFloat(key, defValue);
    }

    public String getAsString(String key, String defValue) {
        return data.getAsString(key, defValue);
    }


    public <T> List<T> getAsList(String key, List<T> defValue) {
        return data.getAsList(key, defValue);
    }

    public DataMap getAsDataMap(String key, DataMap defValue) {
        return data.getAsDataMap(key, defValue);
    }

    public DataMap getData() {
        return this.data;
    }

    public DataMap getValues() {
        return this.data.flat();
    }


    public void dump(DataMap map) throws IOException {
        // When no path is known or the map is empty, nothing is written and no error is raised.
        if (StrKit.isNotEmpty(filePath) && DataUtil.isNotEmpty(map)) {
            File file = FileUtil.exists(Paths.get(filePath), false) ? new File(filePath)
                    : new File(Thread.currentThread().getContextClassLoader().getResource(filePath).getFile());
            try (FileWriter fileWriter = new FileWriter(file)) {

                DumperOptions options = new DumperOptions();
                options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);

                Yaml yaml = new Yaml(options);
                // New entries replace existing ones with the same key, and FileWriter truncates
                // the file, so the whole merged map is rewritten.
                data.putAll(map);
                yaml.dump(data, fileWriter);
            }
        }
    }
}
