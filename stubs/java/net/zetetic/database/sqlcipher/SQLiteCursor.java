/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteCursor (SQLCipher for Android): the cursor
 * over a query's rows, here the android.database.sqlite cursor over the wrapped query.
 */
package net.zetetic.database.sqlcipher;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor {

    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.mDriver, editTable, query.mQuery);
    }
}
