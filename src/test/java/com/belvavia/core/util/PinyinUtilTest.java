/*
 * Checks Chinese-to-pinyin conversion without tones, with separators, camel case and first
 * letters, plus surname-aware conversion of names.
 */
package com.belvavia.core.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PinyinUtilTest {

    @Test
    void pinyinWordsFirstLettersNames() {
        assertEquals("zhongguo", PinyinUtil.toPinyin("中国"));
        assertEquals("yinhang", PinyinUtil.toPinyin("银行"));
        assertEquals("yin-yue", PinyinUtil.toPinyin("音乐", "-"));
        // With true, each syllable after the first is capitalized.
        assertEquals("zhongGuoRen", PinyinUtil.toPinyin("中国人", true));
        assertEquals("yyh", PinyinUtil.toPinyinFirstLetter("音乐会"));
        assertEquals("z-g", PinyinUtil.toPinyinFirstLetter("中国", "-"));

        // The character 单 reads chan in the compound surname 单于 but shan as a single surname.
        assertEquals("chan-yu-feng", PinyinUtil.toPinyinFromChineseName("单于风", "-"));
        assertEquals("shan xiong xin", PinyinUtil.toPinyinFromChineseName("单雄信", " "));
        assertEquals("zhangsan", PinyinUtil.toPinyinFromChineseName("张三"));
        // A one-character name gives an empty string.
        assertEquals("", PinyinUtil.toPinyinFromChineseName("张"));
        assertTrue(PinyinUtil.isChinese('中'));
        assertFalse(PinyinUtil.isChinese('a'));
    }
}
