/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabaseHook (SQLCipher for Android): the
 * calls made on each connection before and after it is keyed. See SQLiteOpenHelper here for
 * when the stand-in calls them.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
