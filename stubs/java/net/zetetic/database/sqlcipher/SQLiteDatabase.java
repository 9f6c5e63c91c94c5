/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabase (SQLCipher for Android,
 * net.zetetic:sqlcipher-android), whose native library cannot load on the JVM that Robolectric
 * runs. It wraps android.database.sqlite.SQLiteDatabase, so the file is NOT encrypted: the
 * password and the cipher PRAGMAs the app sends are not applied by SQLite. Only the members the
 * app calls are here.
 */
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;

public final class SQLiteDatabase {

    /** Builds the cursors of this database's queries. */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;

    private final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /** The wrapped platform database. */
    android.database.sqlite.SQLiteDatabase platform() {
        return mDatabase;
    }

    /**
     * Adapts a CursorFactory of this API to the platform's, handing the factory this wrapper and
     * wrapped driver and query.
     */
    static android.database.sqlite.SQLiteDatabase.CursorFactory adapt(final CursorFactory factory, final SQLiteOpenHelper owner) {
        if (factory == null) return null;
        return new android.database.sqlite.SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(android.database.sqlite.SQLiteDatabase db, android.database.sqlite.SQLiteCursorDriver masterQuery,
                                    String editTable, android.database.sqlite.SQLiteQuery query) {
                return factory.newCursor(owner.wrap(db), new SQLiteCursorDriver(masterQuery), editTable, new SQLiteQuery(query));
            }
        };
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public boolean inTransaction() {
        return mDatabase.inTransaction();
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        mDatabase.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public int getVersion() {
        return mDatabase.getVersion();
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public String getPath() {
        return mDatabase.getPath();
    }

    public void close() {
        mDatabase.close();
    }
}
