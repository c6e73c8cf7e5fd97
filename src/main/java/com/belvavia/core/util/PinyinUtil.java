/*
 * Converts Chinese text to lowercase pinyin through the TinyPinyin Pinyin class, which the static
 * block extends with a city dictionary and a word dictionary read from duoyin-word.ini before any
 * method runs. First-letter and camel-case forms are derived from the underscore-separated
 * reading. Names are handled by checking a small table of surname readings for the first two
 * characters, then the first one, before converting the rest.
 */
package com.belvavia.core.util;

import cn.hutool.core.util.ArrayUtil;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict;
import com.belvavia.core.config.IniHolder;
import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinUtil {
    /**
     * Surname readings, keyed by one or two characters; two-character values separate syllables
     * with a space that is later replaced by the caller's separator.
     */
    private static DataMap surnameDict = new DataMap();

    static {
        // CnWordDict is built here, before Pinyin.add receives it, so single-character fallbacks
        // computed while reading the file run before either dictionary in this block is
        // registered.
        Pinyin.add(CnWordDict.getInstance());
        Pinyin.add(CnCityDict.getInstance());
        surnameDict.set("朴","piao");
        surnameDict.set("单","shan");
        surnameDict.set("柏","bai");
        surnameDict.set("乐","yue");
        surnameDict.set("解","xie");
        surnameDict.set("宓","fu");
        surnameDict.set("仇","qiu");
        surnameDict.set("都","du");
        surnameDict.set("句","gou");

        surnameDict.set("澹台","tan tai");
        surnameDict.set("长孙","zhang sun");
        surnameDict.set("单于","chan yu");
    }

    /**
     * 字符串转换成拼音，不使用分隔符
     * @param str
     * @return
     */
    public static String toPinyin(final String str) {
        return toPinyin(str, "");
    }


    /**
     * 字符串转换成拼音，自定义分隔符
     * @param str
     * @param separator
     * @return
     */
    public static String toPinyin(final String str, final String separator) {
        return Pinyin.toPinyin(str, separator).toLowerCase();
    }

    public static String toPinyin(String str,boolean isCamel) {
        if (isCamel) {
            return StrKit.toCamelCase(toPinyin(str,"_"));
        }
        return toPinyin(str);
    }

    public static String toPinyinFirstLetter(String str) {
        return toPinyinFirstLetter(str, "");
    }

    public static String toPinyinFirstLetter(String str, final String separator) {
        // Each syllable is cut to its first letter, then rejoined with separator.
        String underPinyin = toPinyin(str, "_");
        String[] split = StrKit.split(underPinyin, "_");
        for (int i = 0; i < split.length; i++) {
            split[i] = StrKit.left(split[i], 1);
        }
        return StrKit.join(split, separator);
    }

    public static boolean isChinese(char c) {
        return Pinyin.isChinese(c);
    }


    /**
     * 中文名字转成拼音，不使用分隔符
     * @param name
     * @return
     */
    public static String toPinyinFromChineseName(String name) {
        return toPinyinFromChineseName(name,"");
    }

    /**
     * 中文名字转成拼音，姓和名使用自定义分隔符分隔
     * @param name
     * @return
     */
    public static String toPinyinFromChineseName(String name,String separator) {
        String pinyin = "";
        // Blank names and single-character names return an empty string. The two-character surname
        // is tried first, so a name starting 单于 reads chan and yu rather than shan followed by the
        // next character.
        if (StrKit.isNotBlank(name) && name.length() >= 2) {
            String twoCharSurname = name.substring(0, 2);
            String oneCharSurname = name.substring(0, 1);
            if (surnameDict.containsKey(twoCharSurname)) {
                // Spaces inside the stored reading become the separator, so 长孙 with separator "-"
                // becomes zhang-sun.
                pinyin = surnameDict.getAsString(twoCharSurname).replace(" ", separator);
                pinyin += separator + toPinyin(name.substring(2), separator);
            } else if (surnameDict.containsKey(oneCharSurname)) {
                pinyin = surnameDict.getAsString(oneCharSurname) + separator + toPinyin(name.substring(1), separator);
            } else {
                pinyin = toPinyin(name, separator);
            }
        }
        return pinyin;
    }

    private static class CnWordDict extends PinyinMapDict {

        /**
         * Double-checked locking: volatile makes the constructed dictionary visible to other
         * threads once it is assigned.
         */
        static volatile CnWordDict singleton = null;

        /**
         * Maps each word to one reading per character, in character order, and is returned by
         * mapping() for the library's lookups.
         */
        final Map<String, String[]> mDict;

        private CnWordDict() {
            mDict = new HashMap<String, String[]>();
            init();
        }

        @Override
        public Map<String, String[]> mapping() {
            return mDict;
        }

        public static CnWordDict getInstance() {
            if (singleton == null) {
                synchronized (CnWordDict.class) {
                    if (singleton == null) {
                        singleton = new CnWordDict();
                    }
                }
            }
            return singleton;
        }

        private void init() {
            // Each key has the form character@reading, and its value lists words separated by
            // whitespace; within a word, any Han character may carry its own reading as a
            // bracketed suffix.
            IniHolder ini = IniHolder.loadFromPath("duoyin-word.ini","utf-8");
            for (Map.Entry<String, String> ent :
                    ini.getValues().entrySet()) {
                String[] keyArr = StrKit.split(ent.getKey(), "@");
                String duoyinzi   = keyArr[0];
                String duoyinzipy = keyArr[1];
                String value = ent.getValue().replaceAll("\\s+", " ");
                String[] valueArr = StrKit.split(value, " ");
                // Group 1 captures one character in U+4E00 to U+9FFF and group 3 captures the
                // optional bracketed reading; characters outside that range are skipped.
                Pattern p = Pattern.compile("([\\u4E00-\\u9FFF])(\\[(\\w+)\\])?");
                for (String orgWord : valueArr) {
                    String word = "";
                    List<String> pinyinGroup = new ArrayList<String>();
                    Matcher m = p.matcher(orgWord);
                    while (m.find()) {
                        String cnzi = m.group(1);
                        String piny = m.group(3);
                        if (StrKit.isNotBlank(cnzi)) {
                            // The key's character takes the key's reading. Other characters use
                            // their bracketed reading, or fall back to the library's reading when
                            // none is given.
                            if (cnzi.equals(duoyinzi)) {
                                piny = duoyinzipy;
                            }
                            if (StrKit.isBlank(piny)) {
                                piny = PinyinUtil.toPinyin(cnzi," ");
                            }
                            word += cnzi;
                            pinyinGroup.add(piny);
                        }
                    }
                    if (StrKit.isNotBlank(word)) {
                        // Only words with at least one matched character are stored, and a word
                        // listed again under another key replaces the earlier mapping.
                        mDict.put(word, ArrayUtil.toArray(pinyinGroup, String.class));
                    }
                }
            }
        }
    }

}
