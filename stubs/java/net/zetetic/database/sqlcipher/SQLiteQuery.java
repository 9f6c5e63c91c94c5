/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteQuery (SQLCipher for Android): here it
 * carries the android.database.sqlite query a CursorFactory is asked about; toString gives its
 * SQL as the platform class does.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteQuery {

    final android.database.sqlite.SQLiteQuery mQuery;

    SQLiteQuery(android.database.sqlite.SQLiteQuery query) {
        mQuery = query;
    }

    @Override
    public String toString() {
        return mQuery.toString();
    }
}
