package com.talraria.core.cipher.db;

/**
 * One queued SqliteSequence job, run on the worker thread SqliteSequenceManager posts it to: the
 * kind picks the manager's step (save, delete by class and clause, or any other kind: delete the
 * object).
 */
public final class CoverResultCallback implements Runnable {

    private final SqliteSequenceManager mManager;
    private final SqliteSequence mSequence;
    private final int mKind;

    public CoverResultCallback(SqliteSequenceManager manager, SqliteSequence sequence, int kind) {
        mManager = manager;
        mSequence = sequence;
        mKind = kind;
    }

    @Override
    public void run() {
        switch (mKind) {
            case SqliteSequence.Type.SAVE:
                SqliteSequenceManager.runSaving(mManager, mSequence);
                break;
            case SqliteSequence.Type.DELETE_TYPE:
                SqliteSequenceManager.runDelete(mManager, mSequence);
                break;
            default:
                SqliteSequenceManager.runDeleteObject(mManager, mSequence);
                break;
        }
    }
}
