/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteCursorDriver (SQLCipher for Android): here
 * it carries the android.database.sqlite driver of the query a CursorFactory is asked about.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteCursorDriver {

    final android.database.sqlite.SQLiteCursorDriver mDriver;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver driver) {
        mDriver = driver;
    }

    @Override
    public String toString() {
        return mDriver.toString();
    }
}
