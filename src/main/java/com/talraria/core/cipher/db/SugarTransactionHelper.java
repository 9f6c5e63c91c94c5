package com.talraria.core.cipher.db;

import com.talraria.core.util.LogUtils;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Runs a block of database work as one transaction: every write in the callback is kept when it
 * returns normally, and none of them when it throws.
 */
public class SugarTransactionHelper {

    private static final String TAG = "SugarTransactionHelper";

    public interface Callback {
        void manipulateInTransaction();
    }

    /**
     * An exception thrown by the callback rolls the transaction back and is logged, not
     * rethrown.
     */
    public static void doInTransaction(Callback callback) {
        SQLiteDatabase database = SugarContext.sugarContext().getDatabase().database();
        database.beginTransaction();
        try {
            callback.manipulateInTransaction();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "transaction rolled back: " + e);
        } finally {
            database.endTransaction();
        }
    }
}
