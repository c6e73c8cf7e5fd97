/*
 * Static helpers for arrays, collections, maps and lists of DataMap records: null-tolerant
 * emptiness checks, positional and first-element access with defaults, filtering by predicate or
 * by a key's string value, one-based paging, list and array conversion, keying a list by a field,
 * building trees from id and parent-id fields, and deep copying through Java serialization. The
 * DataMap helpers build on each other: filterOne takes the first result of the key filter,
 * listToTreeOfDown groups records by parent id and then recurses from the top record, and
 * listToTreeOfUp walks parent links through a map made by listOfKeyToMap. The tree builders write
 * child links into the passed records rather than into copies.
 */
package com.belvavia.core.util;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ArrayUtil;

import com.belvavia.core.kits.ConvertKit;
import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.DataMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * <pre>
 * 描述：数据工具
 * </pre>
 */
@Deprecated
public class DataUtil {
    /**
     * 判断数组对象是否为空
     *
     * @param obj
     * @return
     */
    public static <T> boolean isEmpty(T[] obj) {
        return null == obj || obj.length <= 0;
    }

    /**
     * 判断数组对象是否不为空
     *
     * @param obj
     * @return
     */
    public static <T> boolean isNotEmpty(T[] obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断集合对象是否为空
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(Collection obj) {
        return null == obj || obj.size() <= 0;
    }

    /**
     * 判断集合对象是否不为空
     *
     * @param obj
     * @return
     */
    public static boolean isNotEmpty(Collection obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断Map是否为空
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(Map obj) {
        return null == obj || obj.isEmpty();
    }

    /**
     * 判断Map是否不为空
     *
     * @param obj
     * @return
     */
    public static boolean isNotEmpty(Map obj) {
        return !isEmpty(obj);
    }

    public static boolean isEmpty(Iterable obj) {
        // A fresh iterator is asked for a first element; a Collection argument binds to the more
        // specific Collection overload instead.
        return null == obj || !obj.iterator().hasNext();
    }

    /**
     * 判断Iterable是否不为空
     *
     * @param obj
     * @return
     */
    public static boolean isNotEmpty(Iterable obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断数组对象是否单个元素是否为空
     *
     * @param arr
     * @return
     */
    public static <T> boolean hasNull(T[] arr) {
        // A null or empty array reports false; otherwise the scan stops at the first null element.
        boolean result = false;
        if (isNotEmpty(arr)) {
            for (T t : arr) {
                if (t == null) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 如果给定对象为<code>null</code>返回默认值
     *
     * <pre>
     * DataUtil.defaultIfNull(null, null)      = null
     * DataUtil.defaultIfNull(null, "")        = ""
     * DataUtil.defaultIfNull(null, "zz")      = "zz"
     * DataUtil.defaultIfNull("abc", *)        = "abc"
     * DataUtil.defaultIfNull(Boolean.TRUE, *) = Boolean.TRUE
     * </pre>
     *
     * @param <T>          对象类型
     * @param object       被检查对象,可能为<code>null</code>
     * @param defaultValue 被检查对象为<code>null</code>返回的默认值,可能为<code>null</code>
     * @return 被检查对象为<code>null</code>返回的默认值
     */
    public static <T> T defaultIfNull(final T object, final T defaultValue) {
        return (null != object) ? object : defaultValue;
    }

    /**
     * 获取集合的第n个位置
     *
     * @param collection 集合
     * @param index      位置，支持负数（负数从后向前）
     * @return 元素对象
     */
    public static <T> T get(Collection<T> collection, int index) {
        if (null == collection) {
            return null;
        }

        final int size = collection.size();
        if (0 == size) {
            return null;
        }

        // 检查索引是否越界
        if (index < 0) {
            // 支持负数
            index += size;
        }
        // Negative indexes count from the end: with size 5, index -1 becomes 4, while -6 becomes
        // -1 and, like 5 or more, yields null rather than an exception.
        if (index >= size || index < 0) {
            return null;
        }

        // 检查元素是否为List列表
        if (collection instanceof List) {
            List<T> list = (List<T>) collection;
            return list.get(index);
        } else {
            // 非List列表，直接遍历指定位置
            int i = 0;
            // Other collections are walked in their own iteration order, so for an unordered set
            // the element at a position depends on that set's ordering.
            for (T t : collection) {
                if (i > index) {
                    break;
                } else if (i == index) {
                    return t;
                }
                i++;
            }
        }
        return null;
    }

    /**
     * 过滤数据
     *
     * @param list
     * @param predicate
     * @param <T>
     * @return
     * @see List#stream()
     * @see Stream#filter(Predicate)
     */
    public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
        // Null or empty input yields a new empty mutable list, never null; otherwise matches are
        // collected in encounter order into a new list.
        List<T> result = new ArrayList<>();
        if (isNotEmpty(list)) {
            result = list.stream().filter(predicate).collect(Collectors.toList());
        }
        return result;
    }

    public static <T extends DataMap> List<T> filter(List<T> list, String key, Object value) {
        // The target value is converted to a string once. If it is blank, no record matches;
        // otherwise a record matches when its key, read as a string, equals that text exactly.
        String val = ConvertKit.toStr(value, null);
        return filter(list, data -> {
            return StrKit.isNotBlank(val) && val.equals(data.getAsString(key));
        });
    }

    /**
     * 筛选出唯一数据
     *
     * @param datas
     * @param key
     * @param value
     * @param <T>
     * @return
     */
    public static <T extends DataMap> T filterOne(List<T> datas, String key, Object value, T defElement) {
        // When several records match, the first in list order is returned; with none, defElement
        // is returned.
        T result = first(filter(datas, key, value));
        if (result == null) {
            result = defElement;
        }
        return result;
    }

    /**
     * 分页
     *
     * @param list
     * @param pageSize   每页条数
     * @param pageNumber 当前页
     * @return
     */
    public static <T extends DataMap> List<T> pageList(List<T> list, int pageSize, int pageNumber) {
        // pageNumber is one-based. With 25 items and pageSize 10, pageCount is 2: page 3 gives
        // indexes 20 to 25 (5 items), while page 4 exceeds pageCount + 1 and collapses to the
        // empty range 0 to 0.
        int totalSize = list.size();
        int pageCount = totalSize / pageSize;
        int fromIndex = pageSize * (pageNumber - 1);
        int toIndex = fromIndex + pageSize;
        if (toIndex >= totalSize) {
            toIndex = totalSize;
        }
        if (pageNumber > pageCount + 1) {
            fromIndex = 0;
            toIndex = 0;
        }
        // The result is a subList view over the input list, not a copy.
        return list.subList(fromIndex, toIndex);
    }

    /**
     * 获取集合中第一个元素
     * @param list
     * @return
     */
    public static <T> T first(List<T> list, T defValue) {
        if (isEmpty(list)) {
            return defValue;
        }
        return list.get(0);
    }

    public static <T> T first(List<T> list) {
        return first(list, null);
    }

    public static <T> T first(T[] arr, T defValue) {
        if (isEmpty(arr)) {
            return defValue;
        }
        return arr[0];
    }

    public static <T> T first(T[] arr) {
        return first(arr, null);
    }

    /**
     * 数组转集合
     *
     * @param array
     * @param <T>
     * @return
     */
    public static <T> List<T> arrayToList(final T[] array) {
        // Copying into an ArrayList gives a list that can grow or shrink, unlike the fixed-size
        // view from Arrays.asList.
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * 集合转数组,注意，返回类型与List泛型一致
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> T[] listToArray(List<T> list) {
        T[] ts = null;
        if (isNotEmpty(list)) {
            // The array's element type is taken from the runtime class of the first element, not
            // from the list's declared type; a null or empty list returns null.
            Class<T> clazz = (Class<T>) list.get(0).getClass();
            if (clazz != null) {
                ts = ArrayUtil.toArray(list, clazz);
            }
        }
        return ts;
    }

    /**
     * 集合根据其中某字段转map
     *
     * @param list
     * @param key
     * @return
     */
    public static <T extends DataMap> Map<String, T> listOfKeyToMap(List<T> list, String key) {
        Map<String, T> result = new HashMap<>();
        if (isNotEmpty(list)) {
            for (T per : list) {
                // Records sharing a key value overwrite earlier ones, so the last record in list
                // order wins.
                result.put(per.getAsString(key), per);
            }
        }
        return result;
    }

    /**
     * 集合类型的数据自顶向下聚合
     *
     * @param topData
     * @param datas
     * @param idKey
     * @param pidKey
     * @param treeKey
     * @return
     */
    public static <T extends DataMap> DataMap listToTreeOfDown(T topData, List<T> datas, String idKey, String pidKey, String treeKey) {
        if (isNotEmpty(datas)) {
            // Records are grouped by parent id, and a missing parent id is grouped under the empty
            // string; children of a record are then found under its own id.
            Map<String, List<T>> gdatas = datas.stream().collect(Collectors.groupingBy(data -> data.getAsString(pidKey, "")));
            if (StrKit.isBlank(treeKey)) {
                treeKey = "children";
            }
            // topData itself is changed and returned; a null or empty list returns it unchanged.
            transTreeOfDown(topData, idKey, treeKey, gdatas);
        }
        return topData;
    }

    private static <T extends DataMap> void transTreeOfDown(T topData, String idKey, String treeKey, Map<String, List<T>> gdatas) {
        // A record with a blank id or no children gets no tree field. Otherwise each child is
        // expanded first, and then the whole child list is stored under treeKey.
        String id = topData.getAsString(idKey);
        if (StrKit.isNotBlank(id) && gdatas.containsKey(id)) {
            List<T> datas = gdatas.get(id);
            for (T t : datas) {
                transTreeOfDown(t, idKey, treeKey, gdatas);
            }
            topData.set(treeKey, datas);
        }
    }


    /**
     * 集合数据自底部开始聚合，返回最顶层的数据
     *
     * @param bottomData
     * @param datas
     * @param idKey
     * @param pidKey
     * @param treeKey
     * @param <T>
     * @return
     */
    public static <T extends DataMap> DataMap listToTreeOfUp(T bottomData, List<T> datas, String idKey, String pidKey, String treeKey) {
        // When hasValue reports no parent id, or the list is null or empty, the bottom record is
        // returned unchanged.
        if (bottomData.hasValue(pidKey)) {
            if (StrKit.isBlank(treeKey)) {
                treeKey = "children";
            }
            if (isNotEmpty(datas)) {
                Map<String, T> keyMap = listOfKeyToMap(datas, idKey);
                // Each step finds the current record's parent by id, stores a clone() of the
                // current record under the parent's treeKey, and moves up. For C with parent B and
                // B with parent A, B gets a copy of C, then A gets a copy of B made after B
                // already holds C, and A is returned.
                while (true) {
                    String pid = bottomData.getAsString(pidKey);
                    T pt = keyMap.get(pid);
                    // A missing parent, or one that is an empty map, ends the climb and returns
                    // the highest record reached.
                    if (isEmpty(pt)) {
                        return bottomData;
                    }
                    pt.set(treeKey, bottomData.clone());
                    bottomData = pt;
                }
            }
        }
        return bottomData;
    }

    /**
     * 转换原始集合数据为DataMap集合
     *
     * @param fromDatas
     * @param <T>
     * @return
     */
    public static <T extends Map<?, ?>> List<DataMap> toDataMapList(List<T> fromDatas) {
        List<DataMap> datas = new ArrayList<>();
        if (DataUtil.isNotEmpty(fromDatas)) {
            for (T data : fromDatas) {
                datas.add(DataMap.fromMap(data));
            }
        }
        return datas;
    }

    /**
     * 深度克隆
     * @param obj
     * @param <T>
     * @return
     */
    public static <T extends Serializable> T deepClone(T obj) {
        // The object is written to an in-memory byte array with Java serialization and read back
        // as a new object graph. Any exception, such as one from a non-serializable field, makes
        // the method return null.
        T resObj = null;
        if (obj == null) {
            return null;
        }
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeObject(obj);
            in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            resObj = (T) in.readObject();
        } catch (Exception e) {
            return resObj;
        } finally {
            IoUtil.close(out);
            IoUtil.close(in);
        }
        return resObj;
    }
}
