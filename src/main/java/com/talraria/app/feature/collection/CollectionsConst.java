/*
 * Shared constants for the collection screens, which implementing classes can use unqualified.
 * Each string holds its own constant name, except _ROOT.
 */
package com.talraria.app.feature.collection;

public interface CollectionsConst {
    String COLLECTIONS = "COLLECTIONS";

    String _NEW_FOLDERS = "_NEW_FOLDERS";
    String _COLLECTIONS_INVITED_TITLE = "_COLLECTIONS_INVITED_TITLE";

    String _COLLECTIONS_DATA = "_COLLECTIONS_DATA";
    String _COLLECTIONS_DATA_NEXT = "_COLLECTIONS_DATA_NEXT";
    String _FOLDER_ID = "_FOLDER_ID";
    String _FOLDER_NAME = "_FOLDER_NAME";
    String _FOLDER_PERMISSION = "_FOLDER_PERMISSION";
    String _FOLDER_DATA = "_FOLDER_DATA";

    String _IS_ROOT = "_IS_ROOT";
    /**
     * _ROOT holds the relative path "../" instead of a name like its neighbours.
     */
    String _ROOT = "../";
    String _IS_COPY = "_IS_COPY";
    String _IS_COPY_TO_ROOT = "_IS_COPY_TO_ROOT";
    String _IS_MOVE = "_IS_MOVE";
    String _IS_MOVE_TO_ROOT = "_IS_MOVE_TO_ROOT";
    String _IS_DEL = "_IS_DEL";
    String _IS_DEL_FOLDER = "_IS_DEL_FOLDER";
    String _IS_READ_ONLY = "_IS_READ_ONLY";
    String _IS_FROM_GROUP = "_IS_FROM_GROUP";

    String _IS_RENAME = "_IS_RENAME";
    String _IS_FOLDER_NAME = "_IS_FOLDER_NAME";
    String _HAS_CURRENT_INDEX = "_HAS_CURRENT_INDEX";
    String _IS_DISABLED_EDITOR = "_IS_DISABLED_EDITOR";

    /**
     * Like every interface field it is implicitly public static final, so it is a compile-time
     * constant copied into the code that uses it.
     */
    int QUERY_SIZE = 30;
}
