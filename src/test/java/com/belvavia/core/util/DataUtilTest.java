/*
 * Tests collection helpers on lists of DataMap rows: emptiness checks, index access, filtering,
 * keyed maps, paging, deep copy, conversion, and building trees from id and parent-id columns in
 * both directions.
 */
package com.belvavia.core.util;

import static org.junit.jupiter.api.Assertions.*;

import com.belvavia.core.lang.DataMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class DataUtilTest {

    /**
     * Builds four rows forming a tree under id 1. Row 3 stores its parent as the string "1", yet
     * the tree test expects it to match integer id 1.
     */
    private static List<DataMap> rows() {
        List<DataMap> rows = new ArrayList<>();
        rows.add(new DataMap().set("id", 1).set("type", "a"));
        rows.add(new DataMap().set("id", 2).set("pid", 1).set("type", "b"));
        rows.add(new DataMap().set("id", 3).set("pid", "1").set("type", "a"));
        rows.add(new DataMap().set("id", 4).set("pid", 2).set("type", "b"));
        return rows;
    }

    @Test
    void emptinessGetFilterPageCloneArray() {
        assertTrue(DataUtil.isEmpty((Object[]) null));
        assertTrue(DataUtil.isEmpty(new ArrayList<>()));
        assertTrue(DataUtil.isNotEmpty(Map.of("k", 1)));
        assertTrue(DataUtil.hasNull(new String[]{"a", null}));
        // Negative indexes count from the end; one that runs past the start gives null instead of
        // throwing.
        assertEquals("c", DataUtil.get(List.of("a", "b", "c"), -1));
        assertNull(DataUtil.get(List.of("a"), -2));

        List<DataMap> rows = rows();
        assertEquals(2, DataUtil.filter(rows, "type", "a").size());
        assertEquals(0, DataUtil.filter(rows, "type", null).size());
        assertEquals(2, DataUtil.filterOne(rows, "pid", 1, null).getAsInt("id", 0));
        DataMap def = new DataMap();
        assertSame(def, DataUtil.filterOne(rows, "type", "z", def));
        // Map keys are stringified, so integer id 4 is found under "4".
        assertEquals(rows.get(3), DataUtil.listOfKeyToMap(rows, "id").get("4"));

        List<DataMap> many = IntStream.range(0, 25).mapToObj(i -> new DataMap().set("i", i)).collect(Collectors.toList());
        // Pages are numbered from 1: page 3 of size 10 over 25 items holds items 20 to 24, and
        // page 4 is empty.
        assertEquals(5, DataUtil.pageList(many, 10, 3).size());
        assertEquals(20, DataUtil.pageList(many, 10, 3).get(0).getAsInt("i", -1));
        assertEquals(0, DataUtil.pageList(many, 10, 4).size());

        DataMap nested = new DataMap().set("list", new ArrayList<>(List.of("x")));
        DataMap copy = DataUtil.deepClone(nested);
        // Adding to the copy's list leaves the original unchanged, so the nested list was copied.
        copy.getAsList("list", null).add("y");
        assertEquals(List.of("x"), nested.get("list"));
        assertArrayEquals(new String[]{"a", "b"}, DataUtil.listToArray(List.of("a", "b")));
        assertNull(DataUtil.listToArray(new ArrayList<String>()));
        assertEquals(List.of(DataMap.fromMap(Map.of(1, "v"))), DataUtil.toDataMapList(List.of(Map.of(1, "v"))));
        // Integer key 1 is readable as the string key "1".
        assertEquals("v", DataUtil.toDataMapList(List.of(Map.of(1, "v"))).get(0).getAsString("1"));
    }

    @Test
    void treesDownAndUp() {
        List<DataMap> rows = rows();
        DataMap top = DataUtil.listToTreeOfDown(rows.get(0), rows, "id", "pid", null);
        List<DataMap> children = top.getAsList("children", null);
        assertEquals(List.of(2, 3), children.stream().map(c -> c.getAsInt("id", 0)).collect(Collectors.toList()));
        assertEquals(4, children.get(0).<DataMap>getAsList("children", null).get(0).getAsInt("id", 0));

        // Fresh rows keep the upward build free of any children entries the downward build may
        // have added.
        rows = rows();
        // Starting from id 4, the result is root id 1, with each ancestor holding the next row
        // down under "up": 1, then 2, then 4.
        DataMap root = DataUtil.listToTreeOfUp(rows.get(3), rows, "id", "pid", "up");
        assertEquals(1, root.getAsInt("id", 0));
        assertEquals(2, root.getAsDataMap("up", null).getAsInt("id", 0));
        assertEquals(4, root.getAsDataMap("up", null).getAsDataMap("up", null).getAsInt("id", 0));
        // A row with no parent comes back as the same instance.
        assertSame(rows.get(0), DataUtil.listToTreeOfUp(rows.get(0), rows, "id", "pid", null));
    }
}
