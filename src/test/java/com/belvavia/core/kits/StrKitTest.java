/*
 * Checks StrKit helpers for case conversion, splitting, templates, masking and moving characters,
 * hash codes, regex, and base64 data URIs, one assertion per case.
 */
package com.belvavia.core.kits;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StrKitTest {

	@Test
	void caseSplitTemplateReplaceRegexBase64() {
		assertEquals("user_name", StrKit.toUnderline("userName"));
		// A run of capitals stays together until its last capital, which starts the next word.
		assertEquals("HTTP_server", StrKit.toUnderline("HTTPServer"));
		assertEquals("USER_NAME", StrKit.toUnderline("userName", true));
		assertEquals("userName", StrKit.toCamelCase("USER_NAME"));
		assertEquals("name", StrKit.toCamelCase("name"));

		// The second argument is a set of delimiter characters. Pieces are trimmed and empty ones
		// dropped.
		assertArrayEquals(new String[]{"a", "b", "c"}, StrKit.split(" a,,b ;c", ",;"));
		assertEquals(List.of("a", "b"), StrKit.splitToList("a, b", ","));
		// The first value takes the given key, and later values get key_1 and key_2 by position.
		assertEquals(Map.of("a", "x", "key_1", "y", "key_2", "z"), StrKit.splitToMap("x,y,z", ",", "a"));
		assertEquals(List.of(4, 5), StrKit.splitToList("4, 5", ",", Integer.class));
		assertArrayEquals(new Integer[]{4, 5}, StrKit.split("4, 5", ",", Integer.class));

		assertEquals("存在A和B。", StrKit.format("存在{}和{}。", "A", "B"));
		// A placeholder with no argument is left as {}.
		assertEquals("存在A和{}。", StrKit.format("存在{}和{}。", "A"));
		// The name inside the delimiters is ignored, and values fill the placeholders in order.
		assertEquals("存在A和B。", StrKit.formats("存在${x}和${}。", "${", "}", "A", "B"));
		assertEquals("host=h1,h1", StrKit.formatFromMap("host=${h},${h}", Map.of("h", "h1")));

		// Indices 3 up to 7, end exclusive, are replaced, which masks four digits.
		assertEquals("138****5678", StrKit.replace("13812345678", 3, 7, '*'));
		// [1,3) moved two places right and [3,5) moved two places left both give adebcf.
		assertEquals("adebcf", StrKit.move("abcdef", 1, 3, 2));
		assertEquals("adebcf", StrKit.move("abcdef", 3, 5, -2));
		assertEquals("a-b-c", StrKit.insertString("abc", "-"));
		// "abc" hashes to 96354. Length 3 keeps the last three digits, 354, and length 8 pads with
		// zeros to 00096354.
		assertEquals("354", StrKit.getHashCode("abc", 3));
		assertEquals("00096354", StrKit.getHashCode("abc", 8));
		assertTrue(StrKit.isBlankOfConvert(null));
		assertFalse(StrKit.isBlankOfConvert(0));

		assertTrue(StrKit.matcher("a.c", "xabcx"));
		assertEquals(List.of("1", "22"), StrKit.regexFind("a1b22", "\\d+"));
		assertEquals("image/png", StrKit.getBase64ContentType("data:image/png;base64,iVBO", "def"));
		assertEquals("def", StrKit.getBase64ContentType("iVBO", "def"));
		assertEquals("iVBO", StrKit.removeBase64Header("data:image/png;base64,iVBO"));
		// A data URI without ;base64 falls back to the default.
		assertEquals("def", StrKit.getBase64ContentType("data:text/plain,hi", "def"));
		assertTrue(StrKit.isCharEquals("aaa"));
		assertFalse(StrKit.isCharEquals("a a"));
	}
}
