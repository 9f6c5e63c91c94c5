/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteConnection (SQLCipher for Android): the
 * connection a SQLiteDatabaseHook is handed. Here it runs statements on the opening
 * android.database.sqlite.SQLiteDatabase.
 */
package net.zetetic.database.sqlcipher;

import android.os.CancellationSignal;

public final class SQLiteConnection {

    private final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /** Runs one statement that returns no rows; bindArgs fill its '?' in order. */
    public void execute(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) cancellationSignal.throwIfCanceled();
        if (bindArgs == null) {
            mDatabase.execSQL(sql);
        } else {
            mDatabase.execSQL(sql, bindArgs);
        }
    }
}
