/*
 * Parses INI text line by line into a flat map, prefixing each key with its section name and a
 * dot, and records section names in the order they appear. Each loader differs only in where the
 * stream comes from, and all of them end in loadFrom(InputStream, String). That method skips blank
 * and # lines, reads [name] lines as section starts and splits every other line at its first
 * equals sign. Lookups use that map, either by the full dotted key or by gathering one section's
 * entries with getSection.
 */
package com.belvavia.core.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.util.DataUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>说明：ini 配置文件的读取及访问</p>
 */
public class IniHolder {

    public static final String DEFAULT_CHARSET = "UTF-8";

    public static final String DEFAULT_DELIMITER = ",";

    // 设定注释行以什么字符开始 
    protected static final String COMMENT_FLAG_PRE = "#";
    // 键值对中间的分割标志 
    protected static final String ASSIGN_FLAG = "=";
    // 设置键值对分割组的的标志 
    protected static final char[] GROUP_SURROUND = new char[]{'[', ']'};
    
    // 变量存储
    private Map<String, String> props = new HashMap<String, String>();
    // 区域名列表
    private List<String> sections = new ArrayList<String>();

    private IniHolder() {
    }

    /**
     * 加载一个ini文件的内容，并返回holder holder 如果不能找到有效配置文件，则返回空配置文件
     * 
     * @param ins     InputStream
     * @param charset
     * @return IniHolder
     */
    public static IniHolder loadFrom(InputStream ins, String charset) {
        IniHolder ih = new IniHolder();
        BufferedReader reader = null;
        // A null stream, for example from a missing classpath resource, yields an empty holder
        // instead of an error.
        if (ins == null) {
            return ih;
        }
        
        try {
        	// Keys that appear before the first [section] line keep their bare names.
        	String section  = null;
            String line;
            reader = new BufferedReader(new InputStreamReader(ins, charset));
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // 空行跳过, 注释行跳过
                if (StrKit.isBlank(line) || line.startsWith(COMMENT_FLAG_PRE)) {
                    continue;
                }

                // 区块
                if (line.charAt(0) == GROUP_SURROUND[0] && line.charAt(line.length() - 1) == GROUP_SURROUND[1]) {
                    section = line.substring(1, line.length() - 1).trim();
                    // A section header that appears twice is appended twice to the list.
                    ih.sections.add(section);
                    continue;
                }

                // 变量行
                String[] keyValue = line.split(ASSIGN_FLAG, 2);
                if (keyValue.length < 2) {
                    continue;
                }

                String key = keyValue[0].trim();
                if (StrKit.isNotBlank(section)) {
                    // For example, host=x under [db] is stored as db.host.
                    key = section + "." + key;
                }
                String value = keyValue[1].trim();
                // Values go through the same StrKit.formatFromMap call as replaceVars, here with
                // no variable map.
                value = ih.replaceVar(value, null);
                // A repeated key overwrites the earlier value.
                ih.props.put(key, value);
            }
        } catch (Exception e) {
        } finally {
            // Any read or decoding error ends the loop silently, so the holder keeps whatever was
            // parsed before it; closing the reader also closes the underlying stream.
            IoUtil.close(reader);
        }

        return ih;
    }
    
    public static IniHolder loadFrom(InputStream ins) {
        return loadFrom(ins, "utf-8");
    }

    /**
     * 从字符串加载配置文件
     *
     * @param content
     * @return
     */
    public static IniHolder loadFrom(String content, String charset) {
        // The string is turned into bytes with charset and decoded again with the same charset.
        InputStream is = IoUtil.toStream(content, charset);
        return loadFrom(is, charset);
    }

    public static IniHolder loadFromPath(String filePath, String charset) {
        InputStream inStream = null;
        // 绝对路径
        if (FileUtil.exists(Paths.get(filePath), false)) {
            try {
                inStream = new FileInputStream(filePath); // 读取指定文件
            } catch (FileNotFoundException e) {
            }
            // 相对路径
        } else {
            // 本方法只能读取path相对路径下的配置文件
            inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
        }
        return loadFrom(inStream, charset);
    }

    /**
     * 
     * @param value
     * @param vars  模版中通过{key}包括的字符串可以被替换
     * @return
     */
    private String replaceVar(String value, Map<String, Object> vars) {
        return StrKit.formatFromMap(value, vars);
    }
    
    /**
     * 对已经加载的配置文件属性值进行替换<br />
     * @param vars
     */
    public void replaceVars(Map<String, Object> vars) {
        // Only existing keys are put back, so the map never changes size during the iteration.
        for (Map.Entry<String, String> ent : props.entrySet()) {
            props.put(ent.getKey(), replaceVar(ent.getValue(), vars));
        }
    }

    /**
     * 获取指定key的值(如果key属于某一section，则key名前加[sect_name].作为前缀)
     * @param key
     * @return  if not found the value, return null otherwise return the key value
     */
    public String getValue(String key) {
        return props.get(key);
    }

    /**
     * 获取所有配置项
     *
     * @return 全部map对象集合
     */
    public Map<String, String> getValues() {
        // This returns the live map, so changes the caller makes affect later lookups.
        return props;
    }
    
    /**
     * 设置指定key的值(如果key属于某一section，则key名前加[sect_name].作为前缀)，值为空时不设置
     * @param key
     * @param value
     */
    public void setValue(String key, String value) {
    	// Blank values are ignored, so they cannot overwrite an existing entry.
    	if (StrKit.isNotBlank(value)) {
    		props.put(key, value);
    	}
    }

    public void setValues(Map<String, String> values) {
    	if (DataUtil.isNotEmpty(values)) {
    		props.putAll(values);
    	}
    }

    /**
     * 获取指定section名的内容
     *
     * @param sectionName String
     * @return Map<String, String>
     */
    public Map<String, String> getSection(String sectionName, boolean isTrim) {
        Map<String, String> cfg = new HashMap<String, String>();
        if (StrKit.isNotBlank(sectionName)) {
        	// prefix list
            String prefix = sectionName + ".";
            for (Map.Entry<String, String> ent : props.entrySet()) {
                String key = ent.getKey();
                // For example, with section db and isTrim true, db.host is returned as host; a key
                // exactly equal to db is kept under its own name.
                if (key.startsWith(prefix) || sectionName.equals(key)) {
                    if (sectionName.equals(key)) {
                        cfg.put(key, ent.getValue());
                    } else {
                        cfg.put(isTrim?key.substring(prefix.length()):key, ent.getValue());
                    }
                }
            }
        }
        return cfg;
    }
    
    /**
     * 获取指定section名的内容(key已trim)
     *
     * @param sectionName String
     * @return Map<String, String>
     */
    public Map<String, String> getSection(String sectionName) {
        return getSection(sectionName, true);
    }

    /**
     * 获取section 中指定key对应的键值
     *
     * @param sectionName
     * @param key
     * @return String 返回指定键值，不存在时返回默认值
     */
    public String getSectionValue(String sectionName, String key, String defValue) {
        Map<String, String> section = getSection(sectionName);
        String value = section.get(key);
        // A blank stored value is treated like a missing one and yields defValue.
        if (StrKit.isNotBlank(value)) {
            return value;
        }
        return defValue;
    }
    
    public String getSectionValue(String sectionName, String key) {
    	return getSectionValue(sectionName, key, "");
    }

    /**
     * 获取已加载的所有Section名
     *
     * @return
     */
    public List<String> getSections() {
        // This returns the live list of section names, including any repeats.
        return sections;
    }

}
