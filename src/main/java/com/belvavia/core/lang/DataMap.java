/*
 * A HashMap keyed by strings whose getters convert a stored value to the type the caller asks for,
 * falling back to the given default when the key is missing or conversion fails. fromMap and
 * getAsDataMap turn a nested Map, such as one loaded from yaml, into a DataMap with keys converted
 * by ConvertKit.toStr. flat walks nested maps recursively into one level of dot-joined keys.
 */
package com.belvavia.core.lang;

import cn.hutool.core.convert.Convert;

import com.belvavia.core.kits.ConvertKit;
import com.belvavia.core.kits.StrKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以字符串为key的数据Map，取值时按需要的类型转换
 */
public class DataMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /**
     * 由任意Map创建，key转为字符串
     */
    public static DataMap fromMap(Map<?, ?> map) {
        DataMap result = new DataMap();
        if (map != null) {
            // A null key becomes a null key, because toStr is given null as its default. Two keys
            // that convert to the same string collapse to whichever comes later in the source
            // map's iteration.
            map.forEach((key, value) -> result.put(ConvertKit.toStr(key, null), value));
        }
        return result;
    }

    /**
     * Returns this so puts can be chained, as in new DataMap().set("a", 1).set("b", "x").
     */
    public DataMap set(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * 值非null且转成字符串后非空白
     */
    public boolean hasValue(String key) {
        return StrKit.isNotBlankOfConvert(get(key));
    }

    public String getAsString(String key) {
        return getAsString(key, null);
    }

    public String getAsString(String key, String defValue) {
        return ConvertKit.toStr(get(key), defValue);
    }

    public Boolean getAsBoolean(String key, Boolean defValue) {
        return Convert.toBool(get(key), defValue);
    }

    public int getAsInt(String key, int defValue) {
        return Convert.toInt(get(key), defValue);
    }

    public float getAsFloat(String key, float defValue) {
        return Convert.toFloat(get(key), defValue);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(String key, List<T> defValue) {
        Object value = get(key);
        // Elements are not checked: any List is returned as it is under an unchecked cast, so a
        // wrong T fails only when an element is read. A value that is not a List, null included,
        // gives the default.
        return value instanceof List ? (List<T>) value : defValue;
    }

    /**
     * 嵌套的Map(如yaml加载的)作为DataMap返回
     */
    public DataMap getAsDataMap(String key, DataMap defValue) {
        Object value = get(key);
        // An existing DataMap is returned as it is, so puts through it change this map's nested
        // value. A plain Map is copied by fromMap, so puts into the copy do not reach the nested
        // map.
        if (value instanceof DataMap) {
            return (DataMap) value;
        }
        return value instanceof Map ? fromMap((Map<?, ?>) value) : defValue;
    }

    /**
     * 嵌套的Map展开为以"."连接的key，如 {app={port=8081}} 得 {app.port=8081}
     */
    public DataMap flat() {
        DataMap result = new DataMap();
        flat("", this, result);
        return result;
    }

    /**
     * Depth first: a Map value recurses with its key plus "." as the new prefix, and any other
     * value, including a List or null, is stored under the full key. Example: {app={port=8081,
     * name=demo}} gives app.port and app.name, while an empty nested map adds nothing.
     */
    private static void flat(String prefix, Map<?, ?> map, DataMap result) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) {
                flat(key + ".", (Map<?, ?>) entry.getValue(), result);
            } else {
                result.put(key, entry.getValue());
            }
        }
    }
}
