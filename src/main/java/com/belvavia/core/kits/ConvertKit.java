package com.belvavia.core.kits;

import cn.hutool.core.convert.Convert;

/**
 * 类型转换工具
 */
public class ConvertKit {

    /**
     * 转换为字符串，值为null或转换失败时返回默认值
     *
     * @param value    被转换的值
     * @param defValue 默认值
     * @return 字符串
     */
    public static String toStr(Object value, String defValue) {
        return Convert.toStr(value, defValue);
    }
}
