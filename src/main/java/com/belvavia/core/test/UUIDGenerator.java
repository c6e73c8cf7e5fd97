/*
 * Produces random identifier strings from java.util.UUID: the standard 36-character form, a
 * 32-character form with hyphens removed, and shorter 8- and 16-character codes over a 62-symbol
 * alphabet taken from a fresh hyphen-free UUID.
 */
package com.belvavia.core.test;

import java.util.UUID;

/**
 * @description: UUID生成器
 */
@Deprecated
public class UUIDGenerator {
    private static final String BASE_NUMBER = "0123456789";
    private static final String BASE_CHAR_LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String BASE_CHAR_CAPITAL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String BASE_CHAR = BASE_NUMBER + BASE_CHAR_LOWER + BASE_CHAR_CAPITAL;

    private UUIDGenerator() {
    }

    /**
     * 生成带"-"的长度为36个字符的UUID
     *
     * @return UUID
     */
    public static String genUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成去掉"-"的长度为32个字符的UUID
     *
     * @return UUID
     */
    public static String gen32bitUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 生成长度为16个字符的UUID
     *
     * @return UUID
     */
    public static String gen16bitUUID() {
        // The two halves come from two separate UUIDs, each made by its own call.
        return genNbitUUID(8) + genNbitUUID(8);
    }

    /**
     * 生成长度为8个字符的UUID
     *
     * @return UUID
     */
    public static String gen8bitUUID() {
        return genNbitUUID(8);
    }

    /**
     * Each output character comes from an m-character hex slice of a new 32-character UUID. For n
     * = 8, m is 4, so a slice such as "00ff" parses to 255, and 255 % 62 = 7 selects '7' from
     * BASE_CHAR.
     */
    private static String genNbitUUID(int n) {
        int m = 32 / n;
        StringBuilder buf = new StringBuilder();
        String uuid = gen32bitUUID();
        for (int i = 0; i < n; i++) {
            String str = uuid.substring(i * m, i * m + m);
            int x = Integer.parseInt(str, 16);
            buf.append(BASE_CHAR.charAt(x % BASE_CHAR.length()));
        }
        return buf.toString();
    }
}
