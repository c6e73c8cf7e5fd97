/*
 * Builds SQL text piece by piece with named #{name} placeholders and a map of bound values, then
 * turns it into SQL with ? marks and an ordered argument array. Every fluent helper formats one
 * fragment and passes it to as, which trims it, drops a leading AND or OR right after WHERE, an
 * AND/OR connector or an opening parenthesis, and appends it padded with spaces. A null or blank
 * fragment appends nothing, which is how helpers skip conditions whose value is empty. Helpers
 * that bind a value first get a free placeholder name from fixColName and store the value with
 * addParam. getSql resolves placeholders through a static cache shared by all builders and refills
 * the list that getArgs returns, so getArgs must be called after getSql.
 */
package com.belvavia.core.lang;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.kits.TinyKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T is the concrete subclass itself; as casts this to T so chained calls keep the subclass type,
 * which holds only if a subclass passes its own type as T.
 */
public abstract class AbsSqlBuilder<T extends AbsSqlBuilder<T>> {

    /**
     * Named SQL as built so far; getNamedSql returns it unchanged and getSql derives the ? form
     * from it.
     */
    private final StringBuilder sqlBuff = new StringBuilder();
    /**
     * Positional values rebuilt by each getSql call from param, one per placeholder occurrence, in
     * order of appearance.
     */
    private final List<Object> indexedArgs = new ArrayList<>();
    /**
     * Bound values keyed by placeholder name; fixColName checks these keys to keep names unique.
     */
    private final LinkedHashMap<String, Object> param = new LinkedHashMap<>();

    /**
     * Captures the name inside #{...}, made of letters, digits, underscore, dot and colon.
     */
    private static final String sqlParamRegex = "#\\{([A-Za-z0-9_.:]+?)}";
    private static final Pattern sqlParamPattern = Pattern.compile(sqlParamRegex);
    /**
     * Shared by every builder and thread: the key is the MD5 of a named SQL string, the value is
     * that SQL with ? marks at index 0 followed by its placeholder names in order.
     */
    private static final Map<String, List<String>> parsedSqlCache = new ConcurrentHashMap<>();

    private static String withSymbol(String valueName) {
        return "#{" + valueName + "}";
    }

    /**
     * Derives a placeholder name: a qualified column keeps only the part after the last dot, and a
     * name already in param gets the first free numeric suffix, e.g. u.age with age and age1 taken
     * gives age2.
     */
    private String fixColName(String colName) {
        //xx.xx,split .
        if (StrUtil.isNotBlank(colName) && colName.contains(".")) {
            colName = colName.substring(colName.lastIndexOf('.') + 1);
        }
        String oColName = colName;
        int i = 1;
        while (i < 256) {
            if (param.containsKey(colName)) {
                colName = oColName + i;
            } else {
                break;
            }
            i++;
        }
        return colName;
    }

    /**
     * 获取生成后的命名参数sql，参数含 #{xxx}
     *
     * @return String command
     */
    public String getNamedSql() {
        return sqlBuff.toString();
    }

    /**
     * 获取生成后的 sql，参数含 占位符
     *
     * @return String command
     */
    public String getSql() {
        String sql = sqlBuff.toString();
        // Example: a = #{a} AND b = #{b} becomes a = ? AND b = ? with args taken from param under
        // a and b; a name used twice yields its value twice, an unknown name yields null, and SQL
        // without placeholders comes back as is with no args.
        List<String> names = extractSqlParamNames(sql);
        // Args are refilled on every call, so they always match the SQL returned.
        indexedArgs.clear();
        if (CollUtil.isNotEmpty(names)) {
            for (int i = 1; i < names.size(); i++) {
                indexedArgs.add(param.get(names.get(i)));
            }
            sql = StrUtil.isNotBlank(names.get(0)) ? names.get(0) : sql;
        }
        return sql;
    }

    /**
     * Returns the values filled by the latest getSql call; before any call, or after clear, it is
     * empty.
     */
    public Object[] getArgs() {
        return indexedArgs.toArray();
    }

    /**
     * clear sql and params
     */
    public void clear() {
        clearSql();
        param.clear();
        indexedArgs.clear();
    }

    /**
     * clear sql
     */
    public void clearSql() {
        // Empties only the SQL; values stay in param, so names reused later get numeric suffixes.
        sqlBuff.delete(0, sqlBuff.length());
    }

    /**
     * add param
     */
    public void addParam(String key, Object value) {
        // Replaces any value already stored under the same key; helpers avoid that by naming
        // through fixColName first.
        param.put(key, value);
    }

    /**
     * 添加一段sql
     *
     * @param sql        sql片段
     * @param replaceStr 格式化参数
     */
    public T as(String sql, Object... replaceStr) {
        if (StrUtil.isNotBlank(sql)) {
            sql = sql.trim();
            if (ArrayUtil.isNotEmpty(replaceStr)) {
                // Hutool's format replaces each {} in the fragment with the next argument in
                // order.
                sql = StrUtil.format(sql, replaceStr);
            }
            // 如果 "WHERE" 后面紧跟 "AND" 或 "OR" 去掉它，以便错误修复（前提是调用as 如果传 AND|OR 开头）
            String preSql = sqlBuff.toString().trim();
            // Only a fragment that comes straight after WHERE, an AND/OR connector or "(" has its
            // leading AND/OR word removed; "ORDER" or "or_no" is not cut. Elsewhere the fragment is
            // kept as given.
            if (StrUtil.endWithAnyIgnoreCase(preSql, "WHERE", "AND", "OR", "(")) {
                sql = sql.replaceFirst("(?i)^(AND|OR)\\b", "");
            }
            // Padding keeps fragments from running together; the extra spaces stay in the SQL.
            sql = " " + sql + " ";
            sqlBuff.append(sql);
        }
        return (T) this;
    }

    public T asSelect(String tableName, String columns) {
        // A blank columns or table argument appends nothing for that part, since as skips blank
        // fragments.
        as("SELECT");
        as(columns);
        as("FROM");
        return as(tableName);
    }

    public T asWhere() {
        // Conditions added next start with AND, which as removes right after WHERE:
        // asWhere().asEqual("id", 1) gives WHERE id = #{id}.
        return as("WHERE");
    }

    private T asAndOr(String key) {
        String connector = key;
        String sql = this.getNamedSql().trim();
        // The connector is skipped when the trimmed SQL already ends with AND, OR, OR ( or AND (;
        // this check is case-sensitive, unlike the one in as, and an empty connector makes as
        // append nothing.
        if (StrUtil.isNotBlank(sql)
                && (sql.endsWith("AND") || sql.endsWith("OR") || sql.endsWith("OR (") || sql.endsWith("AND ("))
        ) {
            connector = "";
        }
        return this.as(connector);
    }

    /**
     * @see #asAnd(java.util.function.Consumer)
     */
    public T asAnd() {
        return asAndOr("AND");
    }

    /**
     * 拼装
     * <pre>
     * "AND ("
     *   fun sql
     * ")"
     * </pre>
     *
     * @param fun f
     * @return a
     */
    public T asAnd(Consumer<T> fun) {
        // Inner conditions begin with AND, which as strips because the buffer then ends with (;
        // right after WHERE this group's own AND is stripped too, giving WHERE ( ... ).
        T t = this.as("AND (");
        fun.accept(t);
        return this.as(")");
    }

    /**
     * @see #asOr(java.util.function.Consumer)
     */
    public T asOr() {
        return asAndOr("OR");
    }

    /**
     * 拼装
     * <pre>
     * "OR ("
     *   fun sql
     * ")"
     * </pre>
     *
     * @param fun f
     * @return a
     */
    public T asOr(Consumer<T> fun) {
        // fun receives this same builder, so it appends straight into the group, as in
        // asAnd(Consumer).
        T t = this.as("OR (");
        fun.accept(t);
        return this.as(")");
    }

    /**
     * eq =
     *
     * @param colName 原字段名
     * @param value   值
     */
    public T asEqual(String colName, Object value) {
        return asCompare(colName, value, "=");
    }

    /**
     * not eq <>
     *
     * @param colName 原字段名
     * @param value   值
     */
    public T asNotEqual(String colName, Object value) {
        return asCompare(colName, value, "<>");
    }

    /**
     * 字段对比
     *
     * @param colName  原字段名
     * @param operType =
     * @param value    值
     */
    public T asCompare(String colName, Object value, String operType) {
        String line = null;
        // A null value becomes an empty string here, so null and blank values add no condition.
        if (StrUtil.isNotBlank(Convert.toStr(value, ""))) {
            String valueName = fixColName(colName);
            // The text NULL, in any case, is written as IS NULL for = and IS NOT NULL for <> or
            // !=; any other operator leaves the line null so nothing is appended, and no value is
            // bound in this branch.
            if ("NULL".equalsIgnoreCase(value.toString())) {
                if ("=".equals(operType)) {
                    line = "AND " + colName + " IS NULL";
                } else if ("<>".equals(operType) || "!=".equals(operType)) {
                    line = "AND " + colName + " IS NOT NULL";
                }
            } else {
                // The SQL keeps the qualified column while the placeholder drops its prefix: u.age
                // with > gives AND u.age > #{age}.
                line = "AND " + colName + " " + operType + " " + withSymbol(valueName);
                addParam(valueName, value);
            }
        }
        return this.as(line);
    }

    /**
     * between 两值范围
     *
     * @param colName 原字段名
     * @param valuea  v1
     * @param valueb  v2
     */
    public T asBetween(String colName, Object valuea, Object valueb) {
        String line = null;
        // Both ends must be non-null and non-blank, otherwise no condition is added.
        if (valuea != null && !StrUtil.isBlank(valuea.toString())
                && valueb != null && !StrUtil.isBlank(valueb.toString())
        ) {
            String valueNamea = fixColName(colName);
            addParam(valueNamea, valuea);
            // The first name is stored before the second is chosen, so age yields #{age} and
            // #{age1} rather than the same name twice.
            String valueNameb = fixColName(colName);
            addParam(valueNameb, valueb);
            line = "AND " + colName + " BETWEEN " + withSymbol(valueNamea) + " AND " + withSymbol(valueNameb);
        }
        return this.as(line);
    }

    private T asLike(String colName, String bool, Object value) {
        String line = null;
        if (value != null && StrUtil.isNotBlank(value.toString())) {
            String valueName = fixColName(colName);
            // bool carries its own spaces; the value is bound unchanged, so any % wildcard must
            // already be in it.
            line = "AND " + colName + bool + withSymbol(valueName);
            addParam(valueName, value);
        }
        return this.as(line);
    }

    /**
     * like
     *
     * @param colName 原字段名
     * @param value   值
     */
    public T asLike(String colName, Object value) {
        return asLike(colName, " LIKE ", value);
    }

    /**
     * not like
     *
     * @param colName 原字段名
     * @param value   值
     */
    public T asNotLike(String colName, Object value) {
        return asLike(colName, " NOT LIKE ", value);
    }

    private T asIn(String bool, String colName, List<?> values) {
        String line = null;
        if (CollUtil.isNotEmpty(values)) {
            String valueName = fixColName(colName);
            // The base name is taken too, so a second IN on the same column gets other names.
            addParam(valueName, values);
            StringBuilder st = new StringBuilder();
            st.append(colName).append(" ").append(bool).append(" IN(");
            for (int i = 0; i < values.size(); i++) {
                Object value = values.get(i);
                // Null elements are skipped but indexes still count, so id with [1, null, 3] gives
                // id  IN(#{id0},#{id2}); a comma goes before every placeholder except the first
                // after the parenthesis.
                if (value != null) {
                    if (st.charAt(st.length() - 1) != '(') {
                        st.append(",");
                    }
                    String valueNameN = valueName + i;
                    st.append(withSymbol(valueNameN));
                    addParam(valueNameN, value);
                }
            }
            st.append(")");
            line = "AND " + st;
        }
        return this.as(line);
    }

    /**
     * in (...)
     *
     * @param colName 原字段名
     * @param values  集合
     */
    public T asIn(String colName, List<?> values) {
        return asIn("", colName, values);
    }

    /**
     * not in (...)
     *
     * @param colName 原字段名
     * @param values  集合
     */
    public T asNotIn(String colName, List<?> values) {
        return asIn("NOT", colName, values);
    }

    /**
     * 分组
     *
     * @param colNames xx
     */
    public T asGroupBy(String... colNames) {
        String line = null;
        // Blank names are dropped and nothing is appended if none remain, e.g. ("a", " ", "b")
        // gives GROUP BY a,b.
        if (ArrayUtil.isNotEmpty(colNames)) {
            StringBuilder st = new StringBuilder();
            for (String colName : colNames) {
                if (StrUtil.isNotBlank(colName)) {
                    st.append(",").append(colName);
                }
            }
            if (st.length() > 0) {
                // Removes the leading comma the loop puts before each name.
                st.deleteCharAt(0);
                st.insert(0, "GROUP BY ");
                line = st.toString();
            }
        }
        return this.as(line);
    }

    /**
     * 手动解析传入的 order 参数
     *
     * @param orderStr name,name
     * @see #asOrderBy(java.util.LinkedHashMap)
     */
    public T asOrderBy(String orderStr) {
        LinkedHashMap<String, Object> ordermap = parseOrderStr(orderStr);
        return asOrderBy(ordermap);
    }

    /**
     * 将传入的参数解析为 map key=order字段 value=asc
     * map可更严谨，避免sql注入，过滤恶意信息
     *
     * @param orderStr orderstr
     * @return LinkedHashMap
     */
    private LinkedHashMap<String, Object> parseOrderStr(String orderStr) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        if (StrUtil.isNotBlank(orderStr)) {
            // Example: "name desc, u.age" maps name to DESC and u.age to ASC.
            String[] orders = StrKit.split(orderStr, ",");
            for (int i = 0; i < orders.length; i++) {
                String orderItem = orders[i];
                orderItem = orderItem.trim();
                int spPos = orderItem.indexOf(' ');
                String colName = orderItem;
                String type = "ASC";
                // Only the first space splits column from direction; any direction other than
                // DESC, in any case, becomes ASC.
                if (spPos > 0) {
                    colName = orderItem.substring(0, spPos);
                    type = orderItem.substring(spPos + 1);
                    type = type.toUpperCase().trim();
                    type = type.equals("DESC") ? "DESC" : "ASC";
                }
                // Every character other than letters, digits, underscore and dot is removed from
                // the column.
                colName = colName.replaceAll("[^a-zA-Z0-9_\\.]+", "");
                // A repeated column keeps its first position and takes the later direction.
                result.put(colName, type);
            }
        }
        return result;
    }

    /**
     * 指定排序
     *
     * @param orderMap LinkedHashMap
     */
    private T asOrderBy(LinkedHashMap<String, Object> orderMap) {
        String line = null;
        if (CollUtil.isNotEmpty(orderMap)) {
            StringBuilder st = new StringBuilder();
            for (Map.Entry<String, Object> ent : orderMap.entrySet()) {
                st.append(ent.getKey()).append(" ").append(ent.getValue()).append(",");
            }
            if (st.length() > 0) {
                st.insert(0, "ORDER BY ");
                // Each entry ended with a comma; the last one is removed after the prefix goes in,
                // giving ORDER BY name DESC,u.age ASC.
                st.deleteCharAt(st.length() - 1);
                line = st.toString();
            }
        }
        return this.as(line);
    }

    /**
     * SET 更新带参数
     */
    public T asSet(String colName, Object value) {
        String preSql = this.sqlBuff.toString().toUpperCase();
        // The first call adds SET; later ones find " SET " in the buffer, padded by as, and add a
        // comma instead, so UPDATE t then a and b gives UPDATE t SET a = #{a} , b = #{b}; the
        // value is bound even when null.
        String pre = preSql.contains(" SET ") ? ", " : " SET ";
        String valueName = fixColName(colName);
        String line = pre + colName + " = " + withSymbol(valueName);
        addParam(valueName, value);
        return this.as(line);
    }

    /**
     * SET 更新带参数 多个
     *
     * @param values key=name value=v
     */
    public T asSet(LinkedHashMap<String, Object> values) {
        // Returns the builder from the last pair, or null when the map is empty.
        T t = null;
        if (CollUtil.isNotEmpty(values)) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                t = this.asSet(entry.getKey(), entry.getValue());
            }
        }
        return t;
    }

    /**
     * UPDATE  更新
     *
     * @param tableName p
     * @param values    sets
     */
    public T asUpdate(String tableName, LinkedHashMap<String, Object> values) {
        // Returns null and appends nothing when the table is blank or there are no values.
        if (StrUtil.isBlank(tableName) || CollUtil.isEmpty(values)) {
            return null;
        }
        return this.as("UPDATE " + tableName)
                .asSet(values);
    }

    /**
     * DELETE
     *
     * @param tableName 表名
     */
    public T asDelete(String tableName) {
        return this.as("DELETE FROM " + tableName);
    }

    /**
     * INSERT
     *
     * @param tableName p
     * @param values    sets
     */
    public T asInsert(String tableName, LinkedHashMap<String, Object> values) {
        if (StrUtil.isBlank(tableName) || CollUtil.isEmpty(values)) {
            return null;
        }
        // Columns and placeholders follow the map's insertion order.
        String[] colNames = values.keySet().toArray(new String[0]);
        StringBuilder keystr = new StringBuilder();
        StringBuilder valueStr = new StringBuilder();
        for (int i = 0; i < colNames.length; i++) {
            String colName = colNames[i];

            if (i > 0) {
                keystr.append(",");
            }
            keystr.append(colName);

            if (i > 0) {
                valueStr.append(",");
            }
            // The column list keeps the name as given; only the placeholder is shortened and
            // de-duplicated, so {id:1, name:"a"} on t gives INSERT INTO t (id,name) VALUES
            // (#{id},#{name}).
            String valueName = fixColName(colName);
            valueStr.append(withSymbol(valueName));
            addParam(valueName, values.get(colName));
        }

        String line = StrUtil.format("INSERT INTO {} ({}) VALUES ({})", tableName, keystr.toString(), valueStr.toString());

        return this.as(line);
    }

    /**
     * 解析出所有的变量名（带缓存功能）
     *
     * @param sql sql
     * @return Lists
     */
    private static List<String> extractSqlParamNames(String sql) {
        // Names depend only on the SQL text, so equal SQL from different builders shares one cache
        // entry.
        String cacheKey = TinyKit.md5(sql);
        List<String> names = parsedSqlCache.get(cacheKey);
        // SQL without placeholders is never cached, so it is rescanned on each call and an empty
        // list comes back.
        if (CollUtil.isEmpty(names)) {
            names = new ArrayList<>();
            Matcher m = sqlParamPattern.matcher(sql);
            while (m.find()) {
                String name = m.group(1);
                names.add(name);
            }
            if (CollUtil.isNotEmpty(names)) {
                sql = sql.replaceAll(sqlParamRegex, "?");
                // The cached list is the same object returned to callers, so it must not be
                // changed afterwards.
                names.add(0, sql);
                parsedSqlCache.put(cacheKey, names);
            }
        }
        return names;
    }


}
