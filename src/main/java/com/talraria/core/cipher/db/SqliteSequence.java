/*
 * Describes one queued database job: a collection to save, one object to delete, or a class with a
 * where clause and arguments for a bulk delete, each filled by its own constructor. The type code
 * set through setType decides which of these fields the executing code reads.
 */
package com.talraria.core.cipher.db;

import java.util.Collection;

public class SqliteSequence {

    private Object mDelObject;
    private @Type int mType;
    private String mWhereClause;
    private String[] mWhereArgs;
    private Class<?> mClassType;
    private Collection<?> mCollection;

    public SqliteSequence(Object delObject) {
        mDelObject = delObject;
    }

    public Class<?> classType() {
        return mClassType;
    }

    public Collection<?> collection() {
        return mCollection;
    }

    public Object delObject() {
        return mDelObject;
    }

    /**
     * Returns this so construction and the type code fit in one expression.
     */
    public SqliteSequence setType(int type) {
        mType = type;
        return this;
    }

    public @Type int type() {
        return mType;
    }

    public String[] whereArgs() {
        return mWhereArgs;
    }

    public String whereClause() {
        return mWhereClause;
    }

    public @interface Type {
        int SAVE = 1;
        int DELETE_TYPE = 2;
        int DELETE_OBJ = 3;
    }

    public SqliteSequence(Collection<?> collection) {
        mCollection = collection;
    }

    public SqliteSequence(Class<?> classType, String whereClause, String[] whereArgs) {
        mClassType = classType;
        mWhereClause = whereClause;
        mWhereArgs = whereArgs;
    }
}
