/*
 * Supplies plain SQLiteCursor objects to the SQLCipher database, first logging each query's text
 * under the tag "SQL Log" when debugging is on.
 */
package com.talraria.core.cipher.db;

import com.talraria.core.util.LogUtils;

import net.zetetic.database.sqlcipher.SQLiteCursor;
import net.zetetic.database.sqlcipher.SQLiteCursorDriver;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteQuery;

public class SugarCursorFactory implements SQLiteDatabase.CursorFactory {

    /**
     * Off by default; only the one-argument constructor can turn logging on.
     */
    private boolean debugEnabled = false;

    @Override
    public SQLiteCursor newCursor(SQLiteDatabase db,
                                  SQLiteCursorDriver masterQuery, String editTable,
                                  SQLiteQuery query) {
        if (debugEnabled)
            LogUtils.d("SQL Log", query.toString());
        // The cursor is built the same way whether or not the query was logged.
        return new SQLiteCursor(db, masterQuery, editTable, query);
    }

    public SugarCursorFactory() {
    }

    public SugarCursorFactory(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
