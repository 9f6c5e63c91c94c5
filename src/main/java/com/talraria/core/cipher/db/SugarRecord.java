package com.talraria.core.cipher.db;

import android.database.Cursor;

import com.talraria.core.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Reads and writes record objects in their tables (see SchemaGenerator for the tables and
 * ReflectionUtil for the columns). Every value reaches SQL as a bound '?' argument.
 */
public class SugarRecord {

    private static final String TAG = "SugarRecord";

    private static SQLiteDatabase database() {
        return SugarContext.sugarContext().getDatabase().database();
    }

    /**
     * False before the database is set up or opened. The answer is the calling thread's: a
     * transaction that another thread holds open makes that thread's writes wait, not this call.
     */
    public static boolean inTransaction() {
        return SugarContext.isInitialized() && SugarContext.sugarContext().getDatabase().inTransaction();
    }

    public static <T> List<T> listAll(Class<T> type) {
        return find(type, null);
    }

    /**
     * Rows of type's table that match whereClause, whose '?' are filled from whereArgs in
     * order; a null whereClause gives every row.
     */
    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        List<T> records = new ArrayList<>();
        Cursor cursor = database().query(NamingHelper.quote(NamingHelper.toTableName(type)), null, whereClause,
                whereArgs == null || whereArgs.length == 0 ? null : whereArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                records.add(ReflectionUtil.inflate(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** The row whose primary key is id, or null. */
    public static <T> T findById(Class<T> type, String id) {
        Field key = ReflectionUtil.getPrimaryKey(type);
        if (key == null || id == null) return null;
        List<T> found = find(type, NamingHelper.quote(NamingHelper.toColumnName(key)) + "=?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    public static long count(Class<?> type) {
        Cursor cursor = database().rawQuery("SELECT COUNT(*) FROM " + NamingHelper.quote(NamingHelper.toTableName(type)), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int deleteAll(Class<?> type) {
        return deleteAll(type, null);
    }

    /**
     * Deletes the rows that match whereClause (every row when it is null) and gives how many were
     * deleted.
     */
    public static int deleteAll(Class<?> type, String whereClause, String... whereArgs) {
        return database().delete(NamingHelper.quote(NamingHelper.toTableName(type)), whereClause,
                whereArgs == null || whereArgs.length == 0 ? null : whereArgs);
    }

    /**
     * Deletes record's row: the one with its primary key, or, for a class without one, the rows
     * equal to it in every column it has a value for. A null record deletes nothing.
     */
    public static boolean delete(Object record) {
        if (record == null) return false;
        Class<?> type = record.getClass();
        Field key = ReflectionUtil.getPrimaryKey(type);
        List<Field> fields = new ArrayList<>();
        if (key != null) fields.add(key);
        else fields.addAll(ReflectionUtil.getTableFields(type));

        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Field field : fields) {
            Object value = ReflectionUtil.columnValue(field, record);
            if (value == null || value instanceof byte[]) {
                if (field == key) return false;
                continue;
            }
            where.append(where.length() == 0 ? "" : " AND ").append(NamingHelper.quote(NamingHelper.toColumnName(field))).append("=?");
            args.add(String.valueOf(value));
        }
        if (args.isEmpty()) return false;
        return deleteAll(type, where.toString(), args.toArray(new String[0])) > 0;
    }

    /**
     * Writes record as a row of its table; a row with the same primary key is replaced.
     */
    public static void save(Object record) {
        Class<?> type = record.getClass();
        List<Field> fields = ReflectionUtil.getTableFields(type);
        if (fields.isEmpty()) return;
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            columns.append(i == 0 ? "" : ", ").append(NamingHelper.quote(NamingHelper.toColumnName(field)));
            marks.append(i == 0 ? "?" : ", ?");
            values[i] = ReflectionUtil.columnValue(field, record);
        }
        database().execSQL("INSERT OR REPLACE INTO " + NamingHelper.quote(NamingHelper.toTableName(type))
                + " (" + columns + ") VALUES (" + marks + ")", values);
    }

    /**
     * Saves every record in one transaction. A record that cannot be written (for example one
     * without its primary key) is logged and left out; the others are still saved.
     */
    public static <T> void updateInTx(Collection<T> records) {
        if (records == null || records.isEmpty()) return;
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (T record : records) {
                if (record == null) continue;
                try {
                    save(record);
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "not saved " + record.getClass().getSimpleName() + ": " + e);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
