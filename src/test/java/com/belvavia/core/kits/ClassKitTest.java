/*
 * Checks ClassKit's method-name lookups from the call stack, and its reading of generic type
 * arguments from the two field declarations below.
 */
package com.belvavia.core.kits;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ClassKitTest {

    /**
     * These fields exist only for their generic types, which the test reads by reflection.
     */
    Map<String, Map<Long, Integer>> field;
    List<? extends Number> wildcard;

    /**
     * Asks for the caller of this helper, which must be the test method.
     */
    private String callerOfHelper() {
        return ClassKit.getCallerMethodName(false);
    }

    @Test
    void methodNamesAndGenericTypes() throws Exception {
        assertEquals("methodNamesAndGenericTypes", ClassKit.getThisMethodName(false));
        assertEquals(ClassKitTest.class.getName() + ".methodNamesAndGenericTypes", ClassKit.getThisMethodName(true));
        assertEquals("methodNamesAndGenericTypes", callerOfHelper());
        // The string is matched as a regex against class names on the stack. No match gives an
        // empty string, and an int of 10000 gives null.
        assertEquals("methodNamesAndGenericTypes", ClassKit.getMethodName(false, ".*ClassKitTest"));
        assertEquals("", ClassKit.getMethodName(false, "no\\.such\\.Class"));
        assertNull(ClassKit.getMethodName(false, 10000));

        Type type = ClassKitTest.class.getDeclaredField("field").getGenericType();
        // With no index, the first type argument, String, is returned. At index 1 the argument
        // Map<Long, Integer> is itself generic: the array form gives its raw type Map followed by
        // Integer, and the single form gives Integer.
        assertEquals(String.class, ClassKit.getGenericTypeClass(type));
        assertEquals(Integer.class, ClassKit.getGenericTypeClass(type, 1));
        assertArrayEquals(new Class[]{Map.class, Integer.class}, ClassKit.getGenericTypeClasses(type, 1));
        // Index 2 is past the two arguments, and a raw class or a wildcard has no usable argument,
        // so each gives null.
        assertNull(ClassKit.getGenericTypeClasses(type, 2));
        assertNull(ClassKit.getGenericTypeClass(String.class));
        assertNull(ClassKit.getGenericTypeClass(ClassKitTest.class.getDeclaredField("wildcard").getGenericType()));
    }
}
