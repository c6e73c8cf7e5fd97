package com.belvavia.core.kits;

import cn.hutool.core.util.ReUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks up method names on the current stack, and walks nested generic type arguments.
 */
public class ClassKit {
    /**
     * 获取当前栈需要的方法名
     *
     * @param isFullName 是否全名
     * @param stackIdxs  需要获取的栈索引 0代表最里面那层方法(获取栈的方法本身),索引越大越靠外;负数代表从最外层往里数
     * @return 当前栈需要的方法名
     */
    public static String[] getMethodNames(boolean isFullName, int... stackIdxs) {
        // Slots whose index falls outside the stack stay null.
        String[] methodNames = new String[stackIdxs.length];
        List<StackTraceElement> list = getStackTraceElementList(); //获取完整栈
        for (int i = 0; i < stackIdxs.length; i++) { //遍历需要的栈方法
            int stackIdx = stackIdxs[i];
            if (stackIdx < 0) {
                // -1 maps to the outermost kept frame, -2 to the one just inside it.
                stackIdx = list.size() + stackIdx;
            }
            if (stackIdx >= 0 && stackIdx < list.size()) {
                StackTraceElement stackTraceElement = list.get(stackIdx);
                String methodName = stackTraceElement.getMethodName();
                if (isFullName) methodName = stackTraceElement.getClassName() + "." + methodName;
                methodNames[i] = methodName;
            }
        }
        return methodNames;
    }

    /**
     * 获取当前栈需要的方法名
     *
     * @param isFullName 是否全名
     * @param stackIdx   需要获取的栈索引 0代表最里面那层方法(获取栈的方法本身),索引越大越靠外;负数代表从最外层往里数
     * @return 当前栈需要的方法名
     */
    public static String getMethodName(boolean isFullName, int stackIdx) {
        // Returns null when the index is outside the stack.
        return getMethodNames(isFullName, stackIdx)[0]; //从栈中获取方法名
    }

    /**
     * 获取指定类匹配的方法名,从最外层开始查找
     *
     * @param isFullName 是否全名
     * @param className  指定类 正则表达式
     * @return 匹配到的方法名,未匹配到返回空字符串
     */
    public static String getMethodName(boolean isFullName, String className) {
        String methodName = "";
        if (StrKit.isNotBlank(className)) {
            List<StackTraceElement> list = getStackTraceElementList(); //获取完整栈
            // Reversed so the outermost frame is checked first, and the first match from the
            // outside wins.
            Collections.reverse(list);
            String cName, mName;
            for (StackTraceElement stackTraceElement : list) {
                mName = stackTraceElement.getMethodName(); //方法名
                cName = stackTraceElement.getClassName(); //类名
                // className is a regex that must match the whole class name, e.g. ".*Service"
                // matches "a.b.UserService".
                if (ReUtil.isMatch(className, cName)) {
                    methodName = isFullName ? cName + "." + mName : mName;
                    break;
                }
            }
        }
        return methodName;
    }

    /**
     * 获取当前的方法名称
     *
     * @return 当前的方法名称
     */
    public static String getThisMethodName(boolean isFullName) {
        // Frames are 0 getStackTraceElementList, 1 getMethodNames, 2 getMethodName, 3 this method
        // and 4 its caller. Adding a wrapper in between shifts this by one.
        return getMethodName(isFullName, 4); //栈索引4为调用本方法的方法
    }

    /**
     * 获取调用者的方法名称
     *
     * @return 调用者的方法名称
     */
    public static String getCallerMethodName(boolean isFullName) {
        // Counting is the same as in getThisMethodName, so 5 is one frame further out: the
        // caller's caller.
        return getMethodName(isFullName, 5); //栈索引5为调用本方法的方法的调用者
    }

    /**
     * 通过反射, 获得泛型类型中指定索引的参数类型
     *
     * @param index 泛型参数所在索引，从0开始
     * @return 泛型参数的类型
     */
    public static Class getGenericTypeClass(Type genType, int index) {
        Class[] classes = getGenericTypeClasses(genType, index);
        // The last element is the innermost level, so Map<String, Map<Long, Integer>> with index 1
        // gives Integer. Returns null when the index is out of range or genType isn't
        // parameterized.
        return classes != null && classes.length > 0 ? classes[classes.length - 1] : null;
    }

    /**
     * 通过反射, 获得泛型类型中第一个参数的类型
     *
     * @return 泛型参数的类型
     */
    public static Class getGenericTypeClass(Type genType) {
        return getGenericTypeClass(genType, 0);
    }

    /**
     * 通过反射, 逐层获得泛型类型中指定索引的参数类型
     *
     * @return 各层泛型参数的类型,索引越界时返回null
     */
    public static Class[] getGenericTypeClasses(Type genType, int index) {
        List<Class> result = new ArrayList<>();
        // The same index is applied at every level, so Map<String, Map<Long, Integer>> with index 1
        // yields [Map, Integer]. A plain Class argument ends the walk, as does a wildcard, type
        // variable or array argument, and a non-parameterized genType gives an empty array.
        while (genType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            if (index >= params.length || index < 0) {
                return null;
            }
            genType = params[index];
            if (genType instanceof Class) {
                result.add((Class) params[index]);
                break;
            } else if (genType instanceof ParameterizedType) {
                result.add((Class) ((ParameterizedType) genType).getRawType());
            }
        }
        return result.toArray(new Class[0]);
    }

    /**
     * 获取当前线程的调用栈
     *
     * @return StackTraceElements
     */
    private static List<StackTraceElement> getStackTraceElementList() {
        List<StackTraceElement> list = new ArrayList<>();
        // Index 0 of the result is this method itself, because the Throwable is created here.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String mName, cName;
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            mName = stackTraceElement.getMethodName(); //方法名
            cName = stackTraceElement.getClassName(); //类名
            // Frames outside a reflective invoke are dropped, so negative indexes count from that
            // boundary rather than from the thread's real outermost frame.
            if (cName.equals("jdk.internal.reflect.NativeMethodAccessorImpl") && mName.equals("invoke0")) {
                break; //执行到类反射调用的话就结束循环,循环内不包括这一层.
            }
            list.add(stackTraceElement);
        }
        return list;
    }
}
