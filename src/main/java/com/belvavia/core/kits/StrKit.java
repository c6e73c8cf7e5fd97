package com.belvavia.core.kits;

import cn.hutool.core.lang.Opt;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.CharUtil;

import com.belvavia.core.lang.DataMap;
import com.belvavia.core.util.DataUtil;
import com.belvavia.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> Title:StrKit </p>
 * 
 * @description 字符串工具类
 */
public class StrKit extends StringUtils {
	
	/** null字符 */
	public static final String NULL = "null";

	/** 空字符串 */
	public static final String EMPTY = "";

	/** 空格 */
	public static final String SPACE = " ";
	
	/** 判断字符串是否包含空字符 */
	public static boolean isContainsBlank(String str) {
		if (null == str) {
			return false;
		}
		int len = str.length();
		if (0 == len) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			// CharUtil.isBlankChar decides what counts as blank here, and the same check is used
			// by deleteBlank.
			if (CharUtil.isBlankChar(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
	
	/** 判断空值或者空字符串 */
	public static boolean isBlankOfConvert(Object str) {
		return isBlank(ConvertKit.toStr(str, null));
	}
	
	/** 判断非空值或者非空字符串 */
	public static boolean isNotBlankOfConvert(Object str) {
		return !isBlankOfConvert(str);
	}
	
	/** 删除所有空白字符 */
	public static String deleteBlank(String content) {
		if(content == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			if (CharUtil.isBlankChar(c)) {
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * <p> Title:toUnderline </p>
	 * @description 字符串转成下划线
	 * @param camelStr 要转换的字符串
	 * @param isUpperCase 是否转成大写
	 * @return String
	 */
	public static String toUnderline(final String camelStr, final boolean isUpperCase) {
		if (camelStr == null) {
			return null;
		}
	    final int len = camelStr.length();
	    final StringBuilder sb = new StringBuilder();
	    final char symbol = CharUtil.UNDERLINE;
	    for (int i = 0; i < len; i++) {
	        char c = camelStr.charAt(i);
	        // Each capital is checked against its neighbours, so a run of capitals stays together
	        // and a separator goes only where a word starts. For example "userName" gives
	        // "user_name" and "HTTPServer" gives "HTTP_server".
	        if (Character.isUpperCase(c)) {
	        	// Boxed as Character so that null can mean there is no neighbour at the start or
	        	// end of the string.
	        	Character preChar = i > 0 ? camelStr.charAt(i - 1) : null;
	        	Character nextChar = i < camelStr.length() - 1 ? camelStr.charAt(i + 1) : null;
	        	if(null != preChar) {
	        		// 前一个是 symbol
		        	if(symbol == preChar) {
		        		// 后一个是 null 或者 小写
		        		if(null == nextChar || Character.isLowerCase(nextChar)) {
		        			c = Character.toLowerCase(c);
	        			}
		        	} else {
		        		// 前一个是 小写
		        		if(Character.isLowerCase(preChar)) {
		        			// After a lowercase letter a separator is always added. The capital is
		        			// lowered only when the next character is absent or lowercase.
		        			sb.append(symbol);
		        			if(null == nextChar || Character.isLowerCase(nextChar)) {
		        				c = Character.toLowerCase(c);
		        			}
		        		}else {
		        			// 后一个是 null 或者 小写
		        			if(null == nextChar || Character.isLowerCase(nextChar)) {
		        				sb.append(symbol);
		        				c = Character.toLowerCase(c);
		        			}
		        		}
		        	}
	        	} else {
	        		// 后一个是 null 或者 小写
	        		if(null == nextChar || Character.isLowerCase(nextChar)) {
	        			c = Character.toLowerCase(c);
        			}
	        	}
	        }
	        sb.append(c);
	    }
	    String result = sb.toString();
	    // 转成大写
	    if(isUpperCase) {
	    	// The whole result is upper-cased after the separators are placed, so letters lowered
	    	// above come back as capitals.
	    	result = result.toUpperCase();
	    }
	    return result;
	}
	
	/**
	 * <p> Title:toUnderline </p>
	 * @description 字符串转成下划线
	 * @param camel 要转换的字符串
	 * @return String
	 */
	public static String toUnderline(final String camel) {
		return toUnderline(camel, false);
	}
	
	/**
	 * <p> Title:toCamelCase </p>
	 * @description 字符串转成驼峰
	 * @param underline 要转换的字符串
	 * @return String
	 */
	public static String toCamelCase(String underline) {
		if (null == underline) {
			return null;
		}
		// The check is > 0, so a string with no underscore, or whose only underscore is at index
		// 0, is returned unchanged with its case kept. Otherwise "USER_NAME" gives "userName",
		// repeated underscores act as one, and a trailing underscore is dropped.
		if (underline.indexOf(CharUtil.UNDERLINE) > 0) {
			final int length = underline.length();
			final StringBuilder sb = new StringBuilder(length);
			boolean upperCase = false;
			for (int i = 0; i < length; i++) {
				char c = underline.charAt(i);
				if (c == CharUtil.UNDERLINE) {
					upperCase = true;
				} else if (upperCase) {
					sb.append(Character.toUpperCase(c));
					upperCase = false;
				} else {
					sb.append(Character.toLowerCase(c));
				}
			}
			return sb.toString();
		}
		return underline;
	}
	
	/** 
	 * <p> Title:startsWithAnyAndReturn </p>
	 * @description 是否以xx开头并且返回开头字符串
	 * @param str 待验证的字符串
	 * @param arr 指定的开头字符串数组
	 * @return String
	 */
	public static String startsWithAnyAndReturn(String str, String... arr) {
		String result = "";
		// 判断字符是否以指定前缀开头
		if (arr != null && arr.length > 0) {
			// The first entry in array order that str starts with is returned, and "" means none
			// matched. An empty entry matches any str and also returns "". str must not be null.
			for (String s : arr) {
				if (str.startsWith(s)) {
					result = s;
					break;
				}
			}
		}
		return result;
	}
	
	/** 
	 * <p> Title:endsWithAnyAndReturn </p>
	 * @description 是否以xx结尾并且返回结尾字符串
	 * @param str 待验证的字符串
	 * @param arr 指定的结尾字符串数组
	 * @return String
	 */
	public static String endsWithAnyAndReturn(String str, String... arr) {
		String result = "";
		// 判断字符是否以指定后缀结尾
		if (arr != null && arr.length > 0) {
			// The first entry in array order that str ends with is returned, and "" means none
			// matched. str must not be null.
			for (String s : arr) {
				if (str.endsWith(s)) {
					result = s;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * <p> Title:insertString </p>
	 * @description 按照指定字符插入
	 * @param str 原始字符串
	 * @param split 分隔符
	 * @return String
	 */
	public static String insertString(String str,String split){
		if(isBlank(str) || isBlank(split)){
			return str;
		}
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // NUL characters are dropped, and every kept character except the last is followed by
            // split, so "abc" with "-" gives "a-b-c".
            if (c != '\0') {
            	if (i == str.length() - 1) {
            		buf.append(c);
                } else {
                	buf.append(c).append(split);
                }
            }
        }
		return buf.toString();
	}
	
	/**
	 * <p> Title:split </p>
	 * @description 分割字符串,不抛出异常，当str为null时返回空数组 
	 * 建议使用<pre>org.apache.commons.lang3.StringUtils#split(str,delim)</pre>
	 * @param str 分割的字符串
	 * @param delim 指定分割字符
	 * @return String[]
	 */
	public static String[] split(String str, String delim) {
		if(str == null) {
			str = "";
		}
		if(delim == null) {
			delim = "";
		}
		// Every character of delim is a separator of its own, and consecutive separators produce
		// no empty tokens. An empty delim leaves the whole string as one token, so split(" a,,b
		// ;c", ",;") gives ["a", "b", "c"].
		StringTokenizer token = new StringTokenizer(str, delim);
		// The array is sized from countTokens before the tokens are consumed.
		String[] result = new String[token.countTokens()];
		int i = 0;
		while (token.hasMoreTokens()) {
			String nt = token.nextToken();
			if (nt == null) {
				nt = "";
			}
			result[i] = nt.trim();
			i++;
		}
		return result;
	}
	
	/**
	 * <p> Title:splitToList </p>
	 * @description 分割字符串，字符串转List
	 * @param str 分割的字符串
	 * @param delim 指定分割字符
	 * @return List<String>
	 */
	public static List<String> splitToList(String str, String delim) {
		List<String> res = new ArrayList<String>();
		String[] strs = split(str, delim);
		Collections.addAll(res, strs);
		return res;
	}
	
	/**
	 * <p> Title:splitToMap </p>
	 * @description 分割字符串，字符串转Map
	 * @param str 分割的字符串
	 * @param delim 指定分割字符
	 * @param keys keys
	 * @return DataMap
	 */
	public static DataMap splitToMap(String str, String delim,  String... keys) {
		DataMap result = new DataMap();
		String[] strs = split(str, delim);
		for(int i = 0; i < strs.length; i++) {
			// Tokens without a matching name in keys get "key_" plus their index, so "x,y,z" with
			// keys "a" gives {a=x, key_1=y, key_2=z}.
			String key = (String) Opt.ofNullable(ArrayUtil.get(keys, i)).orElse("key_" + i);
			result.put(key, strs[i]);
		}
		return result;
	}
	
	/**
	 * <p> Title:splitToList </p>
	 * @description 分割字符串，字符串转指定对象List
	 * @param str 分割的字符串
	 * @param delim 指定分割字符
	 * @param clazz 指定对象
	 * @return List<T>
	 */
	public static <T> List<T> splitToList(String str, String delim, Class<T> clazz) {
		if(str == null) {
			str = "";
		}
		if(delim == null) {
			delim = "";
		}
		StringTokenizer token = new StringTokenizer(str, delim);
		List<T> list = new ArrayList<T>();
		while (token.hasMoreTokens()) {
			String nt = token.nextToken();
			if (nt == null) {
				nt = "";
			}
			nt = nt.trim();
			// Each trimmed token is passed on its own to JsonUtil.toObject with the requested
			// class.
			T t = JsonUtil.toObject(nt, clazz);
			list.add(t);
		}
		return list;
	}
	
	/**
	 * <p> Title:split </p>
	 * @description 分割字符串, 并指定类型
	 * @param str 分割的字符串
	 * @param delim 指定分割字符
	 * @param clazz 指定数组的类型
	 * @return T[]
	 */
	public static <T> T[] split(String str, String delim, Class<T> clazz) {
		List<T> res = splitToList(str, delim, clazz);
		return DataUtil.listToArray(res);
	}
	

	
	/** 
	 * <p> Title:replace </p>
	 * @description 替换指定位置的字符串
	 * @param str 原始字符串
	 * @param startInclude 开始位置（包含）
	 * @param endExclude 结束位置（不包含）
	 * @param replacedChar 被替换的字符
	 * @return String
	 */
	public static String replace(String str, int startInclude, int endExclude, char replacedChar) {
		if (isNotEmpty(str)) {
			int strLength = str.length();
			// Only the end is clamped to the length. If start is not below end, the string comes
			// back unchanged, so replace("13812345678", 3, 7, '*') gives "138****5678".
			if (endExclude > strLength) {
				endExclude = strLength;
			}
			if (startInclude < endExclude) {
				char[] chars = new char[strLength];
				for (int i = 0; i < strLength; i++) {
					if (i >= startInclude && i < endExclude) {
						chars[i] = replacedChar;
					} else {
						chars[i] = str.charAt(i);
					}
				}
				str = new String(chars);
			}
		}
		return str;
	}
	
	/**
	 * <p> Title:getHashCode </p>
	 * @description 获取字符串hashCode，并指定截取长度
	 * @param str 字符串
	 * @param lengh 长度
	 * @return String
	 */
	public static String getHashCode(String str, int lengh) {
		if(str == null || lengh <= 0) {
			return "";
		}
		// hashCode may be negative, so a '-' can be part of the digits. Shorter results are
		// left-padded with zeros and longer ones keep their rightmost characters. For example
		// "abc" hashes to 96354, which gives "354" for length 3 and "00096354" for length 8.
		String hashCode = String.valueOf(str.hashCode());
		int hashCodeLength = hashCode.length();
		if (hashCodeLength < lengh) {
			hashCode = repeat("0", lengh - hashCodeLength) + hashCode;
		} else if (lengh < hashCodeLength) {
			hashCode = hashCode.substring(hashCodeLength - lengh);
		}
		return hashCode;
	}
	
	/**
	 * <p> Title:format </p>
	 * @description 格式化模版中包含"{}"格式的占位符，如format("存在{}和{}。", "A", "B")
	 * @param template 模版
	 * @param values 填充值
	 * @return String
	 */
	public static String format(String template, Object... values) {
		return formats(template, "{", "}", values);
	}
	
	/**
	 * <p> Title:formats </p>
	 * @description 格式化模版中包含指定左右符号的占位符，如formats("存在${}和${}。", "${", "}", "A", "B")
	 * 与 format(String template, Object... values) 差在填充与查询占位符的符号方面有区别
	 * @param template 字符串
	 * @param leftSymbol 占位符的左边符号
	 * @param rightSymbol 占位符的右边符号
	 * @param values 填充值
	 * @return String
	 */
	public static String formats(String template, String leftSymbol, String rightSymbol, Object... values) {
	    if (values == null || values.length <= 0 || isBlank(template)) {
	        return template;
	    }
	    int index = 0;
	    int leftSymbolLen = leftSymbol.length();
	    int rightSymbolLen = rightSymbol.length();
	    int templateLen = template.length();
	    StringBuilder sb = new StringBuilder();
	    // Values fill placeholders strictly left to right, and any text between the symbols is
	    // dropped. Extra values are ignored and unfilled placeholders stay as they are, so
	    // format("存在{}和{}。", "A") gives "存在A和{}。".
	    for (Object object : values) {
	        int start = template.indexOf(leftSymbol, index);
	        if (start < 0) {
	            break;
	        }
	        int end = template.indexOf(rightSymbol, start + leftSymbolLen);
	        // end is at least start + leftSymbolLen whenever the right symbol is found, so this
	        // only stops the loop when it is missing.
	        if (end <= 0) {
	            break;
	        }
	        sb.append(template, index, start).append(ConvertKit.toStr(object, ""));
	        index = end + rightSymbolLen;
	    }
	    // Copies everything after the last filled placeholder, including placeholders that got no
	    // value.
	    if (index != templateLen) {
	        sb.append(template.substring(index));
	    }
	    return sb.toString();
	}
	
	/**
	 * <p> Title:formatFromMap </p>
	 * @description 格式化模版中包含"${key}"格式的占位符
	 * 与 formats(String template, String leftSymbol, String rightSymbol, Object... values) 差在填充值那块的处理区别
	 * @param template 字符串
	 * @param leftSymbol 占位符的左边符号
	 * @param rightSymbol 占位符的右边符号
	 * @param param 填充值
	 * @return String
	 */
	public static String formatFromMap(String template, String leftSymbol, String rightSymbol, Map<String, Object> param) {
	    if (isBlank(template) || DataUtil.isEmpty(param)) {
	        return template;
	    }
	    for (Map.Entry<String, Object> entry : param.entrySet()) {
	    	// Every occurrence of each key's placeholder is replaced, in the map's iteration
	    	// order. Each value must be non-null because toString() is called on it.
	    	template = template.replace(leftSymbol + entry.getKey() + rightSymbol, entry.getValue().toString());
	    }
	    return template;
	}
	
	/**
	 * <p> Title:formatFromMap </p>
	 * @description 格式化模版中包含"${key}"格式的占位符
	 * @param template 字符串
	 * @param param 填充值
	 * @return String
	 */
	public static String formatFromMap(String template, Map<String, Object> param) {
	    return formatFromMap(template, "${", "}", param);
	}
	
	/**
	 * <p> Title:move </p>
	 * @description 字符串移动指定字符位数，只支持一次移动一段字符
	 * @param str 原字符串
	 * @param startInclude 开始位置（包含）
	 * @param endExclude 结束位置（不包含）
	 * @param moveLength 移动长度，负数向前移动，正数向后移动
	 * @return String
	 */
	public static String move(String str, int startInclude, int endExclude, int moveLength) {
	    if (isNotEmpty(str)) {
	        int len = str.length();
	        // The shift is reduced modulo the length only when its size exceeds the length.
	        if (Math.abs(moveLength) > len) {
	            moveLength = moveLength % len;
	        }
	        if (moveLength == 0) {
	            return str;
	        }
	        StringBuilder strBuilder = new StringBuilder(len);
	        if (moveLength > 0) {
	            // A positive shift moves the segment right and slides the characters it passes
	            // over to the left. The far edge is capped at the string end, so move("abcdef", 1,
	            // 3, 2) gives "adebcf".
	            int endAfterMove = Math.min(endExclude + moveLength, str.length());
	            strBuilder.append(str.subSequence(0, startInclude))
	                    .append(str.subSequence(endExclude, endAfterMove))
	                    .append(str.subSequence(startInclude, endExclude))
	                    .append(str.subSequence(endAfterMove, str.length()));
	        } else {
	            // A negative shift moves the segment left, with the start capped at 0, so
	            // move("abcdef", 3, 5, -2) also gives "adebcf".
	            int startAfterMove = Math.max(startInclude + moveLength, 0);
	            strBuilder.append(str.subSequence(0, startAfterMove))
	                    .append(str.subSequence(startInclude, endExclude))
	                    .append(str.subSequence(startAfterMove, startInclude))
	                    .append(str.subSequence(endExclude, str.length()));
	        }
	        str = strBuilder.toString();
	    }
	    return str;
	}
	
	/**
	 * <p> Title:isCharEquals </p>
	 * @description 判断字符串的字符是否都相等
	 * @param str 判断的字符串
	 * @return boolean
	 */
	public static boolean isCharEquals(String str) {
		// Every copy of the first character is removed and the result is tested for emptiness, so
		// "aaa" is true and "a a" is false. The string must have at least one character.
		return isEmpty(str.replace(String.valueOf(str.charAt(0)), ""));
	}
	
	/**
	 * <p> Title:addPrefixIfNot </p>
	 * @description 若字符串前面没有该前缀，则添加
	 * @param str 判断的字符串
	 * @param prefix 前缀字符串
	 * @return String
	 */
	public static String addPrefixIfNot(String str, String prefix) {
		// The prefix is passed again as the only alternative, so this checks just that one prefix.
		return prependIfMissing(str, prefix, prefix);
	}
	
	/**
	 * <p> Title:addSuffixIfNot </p>
	 * @description 若字符串后面没有该后缀，则添加
	 * @param str 判断的字符串
	 * @param suffix 后缀字符串
	 * @return String
	 */
	public static String addSuffixIfNot(String str, String suffix) {
		// The suffix is passed again as the only alternative, so this checks just that one suffix.
		return appendIfMissing(str, suffix, suffix);
	}
	
	/**
	 * <p> Title:prependIfMissing </p>
	 * @description 若字符串前面没有该前缀或任意前缀，则在开始处添加<code>prefix</code>
	 * @param str 待检查的字符串
	 * @param prefix 前缀
	 * @param prefixes 任意前缀
	 * @return String
	 */
	public static String prependIfMissing(final String str, final String prefix, final String... prefixes) {
	    if (str == null) {
	    	return null;
	    }
	    // An empty prefix, or a match on the prefix itself or on any of the alternatives, leaves
	    // the string unchanged.
	    if (StrKit.isEmpty(prefix) || str.startsWith(prefix)) {
	        return str;
	    }
	    if (DataUtil.isNotEmpty(prefixes)) {
	    	for (String s : prefixes) {
	    		if (str.startsWith(s)) {
	    			return str;
    			}
	    	}
	    }
	    return prefix.concat(str);
	}
	
	/**
	 * <p> Title:appendIfMissing </p>
	 * @description 若字符串后面没有该后缀或任意后缀，则在末尾添加<code>suffix</code>
	 * StringUtils.endsWith("abc", "def") = false
	 * StringUtils.endsWith("abcdef", ["cd", "def"]) = true
	 * @param str 待检查的字符串
	 * @param suffix 后缀
	 * @param testSuffixes 任意后缀
	 * @return String
	 */
	public static String appendIfMissing(final String str, final String suffix, final String... testSuffixes) {
	    if (str == null) {
	    	return null;
	    }
	    // An empty suffix, or a match on the suffix itself or on any of the alternatives, leaves
	    // the string unchanged.
	    if (StrKit.isEmpty(suffix) || str.endsWith(suffix)) {
	        return str;
	    }
	    if (DataUtil.isNotEmpty(testSuffixes)) {
	    	for (String testSuffix : testSuffixes) {
	    		if (str.endsWith(testSuffix)) {
	    			return str;
	    		}
	    	}
	    }
	    return str.concat(suffix);
	}
	
	/**
	 * <p> Title:matcher </p>
	 * @description 字符串正则匹配
	 * '.' 代表匹配任意1个字符，如 "a.c" = "abc"、"axc"
	 * '*' 代表匹配n个*前面的字符（包括0个），如"c*" = ""、"c"、"ccccccc"
	 * '.*' 组合规则为".*"代表匹配任意n个字符
	 * '[]/()' 用来指定匹配坐标规则
	 * =, 如"ca[b]" = "acab"
	 * !=, 如"ca[^b]" = "acac"
	 * @param sourceStr 源字符串
	 * @param toStr 被匹配字符串
	 * @return boolean
	 */
	public static boolean matcher(String sourceStr, String toStr) {
		boolean isMatcher = false;
		// 过滤为空值的字符串
		if(isNotBlank(sourceStr) && isNotBlank(toStr)) {
			// sourceStr is the regular expression and is compiled on every call. find() succeeds
			// on a match anywhere in toStr, not only on the whole string.
			Pattern pattern = Pattern.compile(sourceStr);
			Matcher matcher = pattern.matcher(toStr);
			if(matcher.find()) {
				isMatcher = true;
			}
		}
		return isMatcher;
	}
	
	/**
	 * <p> Title:matcher </p>
	 * @description 字符串正则搜索匹配
	 * '.' 代表匹配任意1个字符，如 "a.c" = "abc"、"axc"
	 * '*' 代表匹配n个*前面的字符（包括0个），如"c*" = ""、"c"、"ccccccc"
	 * '.*' 组合规则为".*"代表匹配任意n个字符
	 * '[]/()' 用来指定匹配坐标规则
	 * =, 如"ca[b]" = "acab"
	 * !=, 如"ca[^b]" = "acac"
	 * @param sourceStr 源字符
	 * @param toList 匹配集合
	 * @return List<String>
	 */
	public static List<String> matcher(String sourceStr, List<String> toList) {
		List<String> datas = new ArrayList<String>();
		// 过滤为空值的字符串
		if(isNotBlank(sourceStr) && DataUtil.isNotEmpty(toList)) {
			Pattern pattern = Pattern.compile(sourceStr);
			for(String string : toList) {
				Matcher matcher = pattern.matcher(string);
				if(matcher.find()) {
					datas.add(string);
				}
			}
		}
		return datas;
	}
	
	/**
	 * <p> Title:regexFind </p>
	 * @description 字符串正则搜索
	 * @param sourceStr 源字符串
	 * @param regex 正则表达式
	 * @return List<String>
	 */
	public static List<String> regexFind(String sourceStr, String regex){
		List<String> datas = new ArrayList<String>();
		// Collects every non-overlapping match in the order it is found.
		Pattern pattern = Pattern.compile(regex);
		// 获取 matcher 对象
		Matcher matcher = pattern.matcher(sourceStr);
		while(matcher.find()) {
			datas.add(matcher.group());
		}
		return datas;
	}
	
	/**
	 * <p> Title:listToString </p>
	 * @description 集合循环使用指定符号合并成字符串
	 * @param list 要合并的集合
	 * @param split 使用的符号
	 * @return String
	 */
	@Deprecated
	public static String listToString(List<?> list,String split){
		if(list == null || list.isEmpty()){
			return "";
		}
        StringBuilder sb = new StringBuilder();
        for (Object obj : list) {
            // The separator depends on the builder's length, so leading items that render as empty
            // add no separator: ["", "a"] with "," gives "a".
            if (sb.length() != 0) {
            	sb.append(split);
            }
            sb.append(obj.toString());
        }
        return sb.toString();
	}
	
	/**
	 * <p> Title:arrayToString </p>
	 * @description 数组循环使用指定符号合并成字符串
	 * @param array 要合并的数组
	 * @param split 使用的符号
	 * @return String
	 */
	@Deprecated
	public static <T> String arrayToString(T[] array, String split) {
		if(array == null || split == null) {
			return "";
		}
        StringBuilder buf = new StringBuilder();
        for (Object o : array) {
            if (buf.length() != 0) {
                buf.append(split);
            }
            buf.append(o.toString());
        }
        return buf.toString();
	}
	
	/**
	 * <p> Title:trimToNull </p>
	 * @description 去除字符串两边空值，并且空字符串返回null建议使用<pre>org.apache.commons.lang3.StringUtils#stripToNull(str)</pre>
	 * @param str 需要操作的字符串
	 * @return String
	 */
	@Deprecated
	public static String trimToNull(String str) {
		if(isBlank(str)) {
			return null;
		}
		String ts = strip(str);
		return isEmpty(ts) ? null : ts;
	}
	
	/**
	 * <p> Title:isBlankToDefault </p>
	 * @description 判断空值,若为空则返回默认值(默认值也可能为空）建议使用<pre>org.apache.commons.lang3.StringUtils#defaultIfBlank(str, defaultValue)</pre>
	 * @param str 需要判断的字符串
	 * @param defaultValue 默认值
	 * @return String
	 */
	@Deprecated
	public static String isBlankToDefault(String str, String defaultValue) {
		return isBlank(str) ? defaultValue : str;
	}
	
	/**
	 * <p> Title:firstCharToLowerCase </p>
	 * @description 目标字符首字符转成小写建议使用{@link org.apache.commons.lang3.StringUtils#uncapitalize}
	 * @param str 需要转换的字符串
	 * @return String
	 */
	@Deprecated
	public static String firstCharToLowerCase(String str) {
		return uncapitalize(str);
	}
	
	/**
	 * <p> Title:firstCharToUpperCase</p>
	 * @description 目标字符首字符转成大写建议使用{@link org.apache.commons.lang3.StringUtils#capitalize}
	 * @param str 需要转换的字符串
	 * @return String
	 */
	@Deprecated
	public static String firstCharToUpperCase(String str) {
		return capitalize(str);
	}
	
	/**
	 * <p> Title:toCharset </p>
	 * @description 字符串转换为指定字符串
	 * @param str 原始字符串
	 * @param charset 指定字符类型
	 * @return String
	 */
	@Deprecated
	public static String toCharset(String str, String charset) {
		if(str == null || str.equals("")) {
			return "";
		}
		try {
			// getBytes() uses the platform default charset here. Any failure is printed and turns
			// into "".
			return new String(str.getBytes(), charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * <p> Title:toCharset </p>
	 * @description 字符串转换为指定字符串
	 * @param str 原始字符串
	 * @param oldCharset 原始字符类型
	 * @param newCharset 转换后的字符类型
	 * @return String
	 */
	@Deprecated
	public static String toCharset(String str, String oldCharset, String newCharset) {
		if(str == null || str.equals("")) {
			return "";
		}
		try {
			return new String(str.getBytes(oldCharset), newCharset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * <p> Title:getBase64ContentType </p>
	 * @description 获取Base64的contentType
	 * data:image/png;base64,xxxxxx,
	 * @param base64 base64
	 * @param def 默认值
	 * @return String contentType
	 */
	public static String getBase64ContentType(String base64, String def) {
		if (StrKit.isNotBlank(base64) && base64.startsWith("data:") && base64.contains(";base64,")) {
			// 8 is the length of ";base64,". The content type is the text between the first ':'
			// and the last ';' of the header, so "data:image/png;base64,xxx" gives "image/png".
			String header = base64.substring(0, base64.indexOf(";base64,") + 8);
			String contentType = header.substring(header.indexOf(":") + 1, header.lastIndexOf(";"));
			if (StrKit.isBlank(contentType)) {
				contentType = def;
			}
			return contentType;
		}
		return def;
	}
	
	/**
	 * <p> Title:removeBase64Header </p>
	 * @description 移除Base64的header
	 * base64格式"data:image/jpeg;base64,iVBORw0KGg..."，移除header部分，只保存核心的片段
	 * @param base64 base64
	 * @return String base64
	 */
	public static String removeBase64Header(String base64) {
		if (StrKit.isNotBlank(base64) && base64.startsWith("data:") && base64.contains(";base64,")) {
			// Drops everything up to and including ";base64,", leaving only the encoded data.
			return base64.substring(base64.indexOf(";base64,") + 8);
		}
		return base64;
	}

}
