/*
 * Maps each supported database's JDBC URL prefix to its driver class name, and picks the entry
 * whose prefix a given URL starts with.
 */
package com.belvavia.core.meta;

import cn.hutool.core.util.StrUtil;

public enum DbDriverEnum {

    /**
     * mysql
     */
    MYSQL("jdbc:mysql", "com.mysql.cj.jdbc.Driver"),

    /**
     * oracle
     */
    ORACLE("jdbc:oracle", "oracle.jdbc.driver.OracleDriver"),

    /**
     * sqlserver
     */
    SQLSERVER("jdbc:sqlserver", "com.microsoft.sqlserver.jdbc.SQLServerDriver"),

    /**
     * postgresql
     */
    POSTGRESQL("jdbc:postgresql", "org.postgresql.Driver"),

    /**
     * SQLITE
     */
    SQLITE("jdbc:sqlite", "org.sqlite.JDBC"),

    /**
     * H2
     */
    H2("jdbc:h2", "org.h2.Driver");


    private final String prefix;

    private final String driver;

    DbDriverEnum(String prefix, String driver) {
        this.prefix = prefix;
        this.driver = driver;
    }

    /**
     * 返回数据库类型
     *
     * @param url jdbc:xxx
     * @return mysql
     */
    public static DbDriverEnum getEnumFromUrl(String url) {
        // Surrounding spaces are removed, the match is case-sensitive and entries are tried in
        // declaration order; a blank or unknown URL gives null, e.g. jdbc:h2:mem:test gives H2.
        if (StrUtil.isNotBlank(url)) {
            url = url.trim();
            for (DbDriverEnum en : DbDriverEnum.values()) {
                if (url.startsWith(en.prefix)) {
                    return en;
                }
            }
        }
        return null;
    }

    /**
     * 获取数据库驱动类
     *
     * @param url jdbc:xxx
     * @return 全类名
     */
    public static String getDriverClassFromUrl(String url) {
        // Null when no prefix matches, so callers must handle an unrecognised URL.
        DbDriverEnum en = getEnumFromUrl(url);
        if (en != null) {
            return en.driver;
        }
        return null;
    }

}
