package com.talraria.core.cipher.db;

import android.database.Cursor;

import com.talraria.core.Result;
import com.talraria.core.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import database.Column;
import database.Ignore;
import database.PrimaryKey;

/**
 * Maps record objects to table rows by reflection. A class's columns are its fields and those of
 * its superclasses, except static and synthetic fields, fields marked @Ignore, and transient
 * fields without @Column. Numbers, booleans (1/0), enums (by name), dates (milliseconds),
 * strings and byte arrays are stored as they are; any other type is stored as its JSON text and
 * read back from it.
 */
final class ReflectionUtil {

    private static final String TAG = "SugarReflection";

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private ReflectionUtil() {
    }

    static List<Field> getTableFields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) return cached;

        // A subclass field hides a superclass field stored under the same column name.
        Map<String, Field> byColumn = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)
                        || (Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Column.class))) {
                    continue;
                }
                String key = NamingHelper.toColumnName(field).toLowerCase();
                if (!byColumn.containsKey(key)) {
                    field.setAccessible(true);
                    byColumn.put(key, field);
                }
            }
        }
        List<Field> fields = Collections.unmodifiableList(new ArrayList<>(byColumn.values()));
        FIELDS.put(type, fields);
        return fields;
    }

    /** The @PrimaryKey field, or null when the class has none. */
    static Field getPrimaryKey(Class<?> type) {
        for (Field field : getTableFields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class
                || Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /** The value bound for field's column: a String, Long, Double, byte[] or null. */
    static Object columnValue(Field field, Object record) {
        Object value;
        try {
            value = field.get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) return null;
        Class<?> type = field.getType();
        if (value instanceof String || value instanceof byte[]) return value;
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return String.valueOf(value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Calendar) return ((Calendar) value).getTimeInMillis();
        try {
            return Result.gson().toJson(value, field.getGenericType());
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "column " + field.getName() + " of " + type.getName() + " not stored: " + e);
            return null;
        }
    }

    /** A new instance of type, through its no-argument constructor, filled from the cursor's row. */
    static <T> T inflate(Class<T> type, Cursor cursor) {
        T record;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            record = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor to be read back", e);
        }
        for (Field field : getTableFields(type)) {
            int index = cursor.getColumnIndex(NamingHelper.toColumnName(field));
            if (index < 0 || cursor.isNull(index)) continue;
            try {
                Object value = readValue(field, cursor, index);
                if (value != null) field.set(record, value);
            } catch (RuntimeException | IllegalAccessException e) {
                LogUtils.e(TAG, "column " + field.getName() + " of " + type.getName() + " not read: " + e);
            }
        }
        return record;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == boolean.class || type == Boolean.class) {
            String text = cursor.getString(index);
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? null : text.charAt(0);
        }
        if (type == byte[].class) return cursor.getBlob(index);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
        if (Date.class.isAssignableFrom(type)) return new Date(cursor.getLong(index));
        if (Calendar.class.isAssignableFrom(type)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cursor.getLong(index));
            return calendar;
        }
        return Result.gson().fromJson(cursor.getString(index), field.getGenericType());
    }
}
