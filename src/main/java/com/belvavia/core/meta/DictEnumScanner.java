/*
 * Registers DictEnum implementations found under a package by a short type key, which
 * DictEnum.getEnumClass then looks up.
 */
package com.belvavia.core.meta;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.ClassScanner;

import com.belvavia.core.kits.StrKit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DictEnumScanner {

    private DictEnumScanner() {
    }

    private static final Map<String, Class<DictEnum<?>>> dictMap = new HashMap<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void scan(String pack) {
        Assert.notBlank(pack, "扫描包必须指定");
        Set<Class<?>> classes = ClassScanner.scanAllPackageBySuper(pack, DictEnum.class);
        if (CollUtil.isEmpty(classes)) {
            return;
        }
        for (Class<?> clazz : classes) {
            String name = clazz.getSimpleName();
            // The key is the simple name without a trailing Enum, first letter lowercased:
            // UserStatusEnum becomes userStatus; a class named just Enum is skipped.
            if (name.endsWith("Enum")) {
                name = name.substring(0, name.length() - 4);
            }
            if (StrKit.isNotBlank(name)) {
                dictMap.put(StrKit.uncapitalize(name), (Class) clazz);
            }
        }
    }

    /**
     * Null for a type not registered by an earlier scan.
     */
    public static Class<DictEnum<?>> getEnumClass(String type) {
        return dictMap.get(type);
    }

}
