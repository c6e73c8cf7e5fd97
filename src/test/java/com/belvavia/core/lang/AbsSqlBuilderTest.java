/*
 * Tests that AbsSqlBuilder, used through an empty self-typed subclass, builds SELECT, UPDATE,
 * INSERT and DELETE statements with ? placeholders and collects their arguments in order. SQL is
 * compared after collapsing whitespace.
 */
package com.belvavia.core.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbsSqlBuilderTest {

    /**
     * The empty subclass fixes the self type so each chained call returns Sql.
     */
    static class Sql extends AbsSqlBuilder<Sql> {
    }

    private static String sql(Sql sql) {
        return sql.getSql().replaceAll("\\s+", " ").trim();
    }

    @Test
    void selectUpdateInsertDelete() {
        // Each condition probes an edge. The string "null" turns not-equal into IS NOT NULL, a
        // blank value drops asEqual, and null in the IN list is skipped. An empty GROUP BY column
        // is ignored, and ORDER BY text after ; is cut, with a missing direction becoming ASC.
        Sql select = new Sql().asSelect("t_user u", "u.id, u.name").asWhere()
                .asEqual("u.status", 1).asCompare("u.score", 60, ">=").asNotEqual("u.deleted", "null")
                .asEqual("u.blank", " ").asLike("u.name", "%li%").asBetween("u.age", 20, 40)
                .asIn("u.dept", Arrays.asList(3, null, 4))
                .asGroupBy("u.id", "", "u.name").asOrderBy("u.name desc, u.id; drop");
        assertEquals("SELECT u.id, u.name FROM t_user u WHERE u.status = ? AND u.score >= ? AND u.deleted IS NOT NULL"
                + " AND u.name LIKE ? AND u.age BETWEEN ? AND ? AND u.dept IN(?,?)"
                + " GROUP BY u.id,u.name ORDER BY u.name DESC,u.id ASC", sql(select));
        assertEquals(List.of(1, 60, "%li%", 20, 40, 3, 4), Arrays.asList(select.getArgs()));

        // LinkedHashMap fixes the column order, which both SET and the arguments follow.
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("name", "li");
        values.put("age", 3);
        Sql update = new Sql().asUpdate("t_user", values).asWhere().asEqual("id", 7);
        assertEquals("UPDATE t_user SET name = ? , age = ? WHERE id = ?", sql(update));
        assertEquals(List.of("li", 3, 7), Arrays.asList(update.getArgs()));
        // An empty value map returns null instead of the builder.
        assertNull(new Sql().asUpdate("t_user", new LinkedHashMap<>()));

        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        row.put("id", 1);
        row.put("msg", "hi");
        Sql builder = new Sql().asInsert("t_log", row);
        assertEquals("INSERT INTO t_log (id,msg) VALUES (?,?)", sql(builder));
        assertEquals(List.of(1, "hi"), Arrays.asList(builder.getArgs()));
        builder.clear();
        builder.asDelete("t_log").asWhere().asEqual("id", 9);
        assertEquals("DELETE FROM t_log WHERE id = ?", sql(builder));
        assertEquals(List.of(9), Arrays.asList(builder.getArgs()));
        // After clearSql the earlier argument 9 is gone, and the raw text passed to as adds no
        // arguments.
        builder.clearSql();
        builder.asDelete("t_log").asWhere().as("order_no = 2");
        assertEquals("DELETE FROM t_log WHERE order_no = 2", sql(builder));
        assertEquals(List.of(), Arrays.asList(builder.getArgs()));
    }

    @Test
    void groupsAndRepeatedColumns() {
        // asOr with a lambda wraps its conditions in parentheses. asOr() alone makes only the next
        // condition OR, and the ones after it go back to AND.
        Sql sql = new Sql().asSelect("t", "*").asWhere().asEqual("a", 1).asOr(s -> s.asEqual("b", 2).asLike("c", "x%"))
                .asOr().asEqual("d", 4).asIn("id", List.of(5, 6)).asNotIn("id", List.of(7));
        assertEquals("SELECT * FROM t WHERE a = ? OR ( b = ? AND c LIKE ? ) OR d = ? AND id IN(?,?) AND id NOT IN(?)", sql(sql));
        assertEquals(List.of(1, 2, "x%", 4, 5, 6, 7), Arrays.asList(sql.getArgs()));
    }
}
