package com.talraria.core.cipher.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import database.Column;
import database.PrimaryKey;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Creates the tables of the record classes the callback names, from their fields (see
 * ReflectionUtil), and on an upgrade creates the missing tables and adds the missing columns
 * before handing over to the callback.
 */
public class SchemaGenerator {

    /**
     * The schema's owner: which classes have tables, and what to do once the tables are created
     * or upgraded.
     */
    public interface DBCreatedCallback {
        List tableClass();

        void onDBUpdated(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

        void onDBCreated();
    }

    private final DBCreatedCallback mCallback;

    public SchemaGenerator(android.content.Context context, DBCreatedCallback callback) {
        mCallback = callback;
    }

    public void createDatabase(SQLiteDatabase sqLiteDatabase) {
        for (Class<?> type : tableClasses()) {
            sqLiteDatabase.execSQL(createTableSQL(type));
        }
        mCallback.onDBCreated();
    }

    public void doUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        for (Class<?> type : tableClasses()) {
            Set<String> existing = existingColumns(sqLiteDatabase, NamingHelper.toTableName(type));
            if (existing.isEmpty()) {
                sqLiteDatabase.execSQL(createTableSQL(type));
                continue;
            }
            for (Field field : ReflectionUtil.getTableFields(type)) {
                String column = NamingHelper.toColumnName(field);
                if (!existing.contains(column.toLowerCase())) {
                    // SQLite cannot add a PRIMARY KEY or UNIQUE column to a table with rows.
                    sqLiteDatabase.execSQL("ALTER TABLE " + NamingHelper.quote(NamingHelper.toTableName(type))
                            + " ADD COLUMN " + NamingHelper.quote(column) + " " + ReflectionUtil.getColumnType(field.getType()));
                }
            }
        }
        mCallback.onDBUpdated(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * For example CREATE TABLE IF NOT EXISTS "Version" ("updatedAt" TEXT, "objectId" TEXT
     * PRIMARY KEY NOT NULL UNIQUE, ...).
     */
    static String createTableSQL(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(NamingHelper.quote(NamingHelper.toTableName(type))).append(" (");
        String separator = "";
        for (Field field : ReflectionUtil.getTableFields(type)) {
            sql.append(separator).append(NamingHelper.quote(NamingHelper.toColumnName(field)))
                    .append(' ').append(ReflectionUtil.getColumnType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) sql.append(" PRIMARY KEY");
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.notNull()) sql.append(" NOT NULL");
            if (column != null && column.unique()) sql.append(" UNIQUE");
            separator = ", ";
        }
        return sql.append(')').toString();
    }

    private List<Class<?>> tableClasses() {
        List<Class<?>> classes = new ArrayList<>();
        List listed = mCallback.tableClass();
        if (listed != null) {
            for (Object type : listed) {
                if (type instanceof Class) classes.add((Class<?>) type);
            }
        }
        return classes;
    }

    /** Lower-cased names of the table's columns; empty when there is no such table. */
    private static Set<String> existingColumns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + NamingHelper.quote(table) + ")", null);
        try {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(name).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
