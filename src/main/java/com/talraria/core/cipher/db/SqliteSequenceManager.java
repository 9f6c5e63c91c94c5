/*
 * Queues save and delete jobs for the database and runs them one after another. Each public save
 * or delete wraps its arguments in a SqliteSequence with a type code and passes it to
 * preExecuting. preExecuting appends the job to mSequences and dispatches the head only when
 * nothing is running. The deleteSequence, deleteObjectSequence and saveSequence operations each
 * end with chainNext, which dispatches the next queued job or marks the manager idle.
 */
package com.talraria.core.cipher.db;

import com.talraria.app.util.Util;
import com.talraria.app.util.settings.InjectCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SqliteSequenceManager {

    /**
     * Pending jobs in arrival order, read or changed only in synchronized methods and in execute,
     * which only they call.
     */
    private List<SqliteSequence> mSequences = new ArrayList<>();
    /**
     * Cleared by chainNext when the queue is empty or a dispatch returns false.
     */
    private boolean mIsRunning;

    private static SqliteSequenceManager sSqliteSequenceManager;

    public static void runSaving(SqliteSequenceManager sqliteSequenceManager, SqliteSequence sqliteSequence) {
        sqliteSequenceManager.saveSequence(sqliteSequence);
    }

    public static void runDelete(SqliteSequenceManager sqliteSequenceManager, SqliteSequence sqliteSequence) {
        sqliteSequenceManager.deleteSequence(sqliteSequence);
    }

    public static void runExecute(SqliteSequenceManager sqliteSequenceManager) {
        sqliteSequenceManager.executeNext();
    }

    public static void runDeleteObject(SqliteSequenceManager sqliteSequenceManager, SqliteSequence sqliteSequence) {
        sqliteSequenceManager.deleteObjectSequence(sqliteSequence);
    }

    /**
     * A null sequence returns false without posting; otherwise the result is whatever
     * postDelayedOnNewThread reports.
     */
    private boolean doDelete(SqliteSequence sqliteSequence) {
        return sqliteSequence != null && Util.postDelayedOnNewThread(
                ""
                , new CoverResultCallback(this, sqliteSequence, SqliteSequence.Type.DELETE_TYPE)
                , 0);
    }

    private boolean doDeleteObject(SqliteSequence sqliteSequence) {
        return sqliteSequence != null && Util.postDelayedOnNewThread(
                ""
                , new CoverResultCallback(this, sqliteSequence, 0)
                , 0);
    }

    private boolean doSaving(SqliteSequence sqliteSequence) {
        return sqliteSequence != null && Util.postDelayedOnNewThread(
                ""
                , new CoverResultCallback(this, sqliteSequence, SqliteSequence.Type.SAVE)
                , 0);
    }

    /**
     * Dispatches on the type code; for example a save(Collection) job has type SAVE and goes to
     * doSaving. Callers store the result in mIsRunning, so false halts the chain until the next
     * preExecuting.
     */
    private boolean execute(SqliteSequence sqliteSequence) {
        boolean isSuccessful = false;
        boolean isNotNull = sqliteSequence != null;
        if (isNotNull) switch (sqliteSequence.type()) {
            case SqliteSequence.Type.SAVE:
                isSuccessful = doSaving(sqliteSequence);
                break;
            case SqliteSequence.Type.DELETE_TYPE:
                isSuccessful = doDelete(sqliteSequence);
                break;
            case SqliteSequence.Type.DELETE_OBJ:
                isSuccessful = doDeleteObject(sqliteSequence);
                break;
            // Any other type code posts an InjectCallback to the main thread, and only while more
            // jobs are queued.
            default:
                isSuccessful = !mSequences.isEmpty()
                        && Util.postDelayedOnMainThread(new InjectCallback(this, 3), 0);
                break;
        }
        return isSuccessful;
    }

    public static SqliteSequenceManager instance() {
        return sSqliteSequenceManager == null ? (sSqliteSequenceManager = new SqliteSequenceManager()) : sSqliteSequenceManager;
    }

    /**
     * Spins until SugarRecord reports no open transaction, deletes the matching rows, then
     * dispatches the next job.
     */
    private void deleteSequence(SqliteSequence sqliteSequence) {
        while (SugarRecord.inTransaction()) ;
        SugarRecord.deleteAll(sqliteSequence.classType(), sqliteSequence.whereClause(), sqliteSequence.whereArgs());
        chainNext();
    }

    private void deleteObjectSequence(SqliteSequence sqliteSequence) {
        while (SugarRecord.inTransaction()) ;
        SugarRecord.delete(sqliteSequence.delObject());
        chainNext();
    }

    private void saveSequence(SqliteSequence sqliteSequence) {
        while (SugarRecord.inTransaction()) ;
        SugarRecord.updateInTx(sqliteSequence.collection());
        chainNext();
    }

    /**
     * Needs a non-empty queue, as remove(0) on an empty ArrayList throws
     * IndexOutOfBoundsException; mIsRunning is left as it was.
     */
    private synchronized void executeNext() {
        execute(mSequences.remove(0));
    }

    private synchronized void chainNext() {
        mIsRunning = !mSequences.isEmpty() && execute(mSequences.remove(0));
    }

    private synchronized void preExecuting(SqliteSequence sqliteSequence) {
        // Appending before the idle check means an idle manager dispatches the oldest entry right
        // away, while a busy one leaves it for chainNext.
        mSequences.add(sqliteSequence);
        if (!mIsRunning) {
            // Start the queue when nothing is running
            mIsRunning = execute(mSequences.remove(0));
        }
    }

    public void delete(Class<?> classType, String whereClause, String[] whereArgs) {
        preExecuting(new SqliteSequence(classType, whereClause, whereArgs).setType(SqliteSequence.Type.DELETE_TYPE));
    }

    /**
     * A null object is ignored; otherwise it is queued as a one-element SAVE collection.
     */
    public void save(Object object) {
        if (object != null) {
            ArrayList saved = new ArrayList();
            saved.add(object);
            save(saved);
        }
    }

    public void delete(Object delObject) {
        preExecuting(new SqliteSequence(delObject).setType(SqliteSequence.Type.DELETE_OBJ));
    }

    public void save(Collection<?> collection) {
        preExecuting(new SqliteSequence(collection).setType(SqliteSequence.Type.SAVE));
    }
}
