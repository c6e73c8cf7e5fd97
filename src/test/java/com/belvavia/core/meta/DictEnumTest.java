/*
 * Exercises dictionary enums. Scanning a package registers them under a key, then codes and labels
 * convert in both directions and the constants export as lists of maps.
 */
package com.belvavia.core.meta;

import static org.junit.jupiter.api.Assertions.*;

import com.belvavia.core.meta.dict.UserStatusEnum;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DictEnumTest {

    @Test
    void scanAndConvert() {
        // Scanning runs first so the key lookup below can find the enum.
        DictEnumScanner.scan("com.belvavia.core.meta.dict");
        Class<UserStatusEnum> clazz = DictEnum.getEnumClass("userStatus");
        assertEquals(UserStatusEnum.class, clazz);
        assertNull(DictEnum.getEnumClass("unknown"));

        assertEquals("禁用", DictEnum.toLabel(clazz, "1"));
        assertEquals("0", DictEnum.toValue(clazz, "正常"));
        assertEquals(UserStatusEnum.DISABLED, DictEnum.toEnumByValue(clazz, "1"));
        // An unknown code or label gives null rather than an exception.
        assertNull(DictEnum.toLabel(clazz, "9"));
        assertNull(DictEnum.toValue(clazz, "无"));
        assertEquals(List.of(Map.of("value", "0", "label", "正常"), Map.of("value", "1", "label", "禁用")),
                DictEnum.toList(clazz));
        // Custom key names replace the default value and label keys.
        assertEquals(Map.of("id", "0", "name", "正常"), DictEnum.toList(clazz, "id", "name").get(0));
    }
}
