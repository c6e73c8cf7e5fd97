package com.belvavia.core.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for dictionary enums: each constant pairs a value with a display label.
 */
public interface DictEnum<T> {
    /**
     * 获取值 (如 "0","1")
     *
     * @return 值
     */
    T getValue();

    /**
     * 获取标签 (如 "0"->"正常","1"->"禁用")
     *
     * @return 标签
     */
    String getLabel();

    /**
     * 获取字典类
     *
     * @param type 字典type
     * @param <T>  t
     * @param <E>  t
     * @return e
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static <E extends DictEnum<T>, T> Class<E> getEnumClass(String type) {
        return (Class<E>) (Class) DictEnumScanner.getEnumClass(type);
    }

    /**
     * 通过value转为字典枚举类型
     *
     * @param value Object
     */
    static <E extends DictEnum<T>, T> DictEnum<T> toEnumByValue(Class<E> enumClass, T value) {
        E[] values = enumClass.getEnumConstants();
        for (E em : values) {
            T emv = em.getValue();
            if (emv.equals(value)) {
                return em;
            }
        }
        return null;
    }

    /**
     * 通过label转为字典枚举类型
     *
     * @param label String
     */
    static <E extends DictEnum<T>, T> DictEnum<T> toEnumByLabel(Class<E> enumClass, String label) {
        E[] values = enumClass.getEnumConstants();
        for (E em : values) {
            if (em.getLabel().equals(label)) {
                return em;
            }
        }
        return null;
    }

    /**
     * 获取对应的标签
     *
     * @param <E> e
     * @return e
     */
    static <E extends DictEnum<T>, T> String getLabel(E em) {
        return em != null ? em.getLabel() : null;
    }

    /**
     * 获取对应的值
     *
     * @param <E> e
     * @return e
     */
    static <E extends DictEnum<T>, T> T getValue(E em) {
        return em != null ? em.getValue() : null;
    }

    /**
     * value转label
     *
     * @param <E> e
     * @param <T> e
     * @return T
     */
    static <E extends DictEnum<T>, T> String toLabel(Class<E> enumClass, T value) {
        return getLabel(toEnumByValue(enumClass, value));
    }

    /**
     * label转value
     *
     * @param <E> e
     * @param <T> e
     * @return T
     */
    static <E extends DictEnum<T>, T> T toValue(Class<E> enumClass, String label) {
        return getValue(toEnumByLabel(enumClass, label));
    }

    /**
     * 返回新的列表数据 List<Map<String, Object>> { {value,label} }
     *
     * @return list<>
     */
    static <E extends DictEnum<T>, T> List<Map<String, Object>> toList(Class<E> enumClass) {
        return toList(enumClass, "value", "label");
    }

    /**
     * 返回新的列表数据 List<Map<String, Object>> { {xxx,yyy} }
     *
     * @return list<> map
     */
    static <E extends DictEnum<T>, T> List<Map<String, Object>> toList(Class<E> enumClass, String valueKey, String labelKey) {
        // Gives one new map per constant, in declaration order, keyed by the given names.
        List<Map<String, Object>> list = new ArrayList<>();
        E[] values = enumClass.getEnumConstants();
        for (E em : values) {
            Map<String, Object> row = new HashMap<>();
            row.put(valueKey, em.getValue());
            row.put(labelKey, em.getLabel());
            list.add(row);
        }
        return list;
    }

}
