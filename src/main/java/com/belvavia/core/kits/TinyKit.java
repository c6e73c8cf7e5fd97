package com.belvavia.core.kits;

import cn.hutool.crypto.SecureUtil;

/**
 * 小工具集合
 */
public class TinyKit {

    /**
     * 计算字符串的md5摘要
     *
     * @param str 字符串
     * @return 32位小写16进制md5值
     */
    public static String md5(String str) {
        return SecureUtil.md5(str);
    }
}
