/*
 * A two-constant dictionary enum that pairs stored codes with display labels, used as the scan
 * target in DictEnumTest.
 */
package com.belvavia.core.meta.dict;

import com.belvavia.core.meta.DictEnum;

public enum UserStatusEnum implements DictEnum<String> {
    /**
     * DictEnumTest expects this constant first in the toList output.
     */
    NORMAL("0", "正常"),
    DISABLED("1", "禁用");

    private final String value;
    private final String label;

    UserStatusEnum(String value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
