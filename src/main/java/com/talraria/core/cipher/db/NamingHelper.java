package com.talraria.core.cipher.db;

import java.lang.reflect.Field;

import database.Column;
import database.Table;

/**
 * Table and column names of the stored record classes: the name given in @Table or @Column,
 * else the class's simple name or the field's name.
 */
public final class NamingHelper {

    private NamingHelper() {
    }

    public static String toTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
    }

    public static String toColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && !column.name().isEmpty() ? column.name() : field.getName();
    }

    /** Quotes a table or column name for SQL, so names such as "order" or "limit" can be used. */
    public static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
