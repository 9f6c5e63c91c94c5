/*
 * A callback through which the handlers report a change in the user's collections as one type
 * string and any number of ids.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import com.talraria.app.core.collaboration.CollaborationConst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CollectionsChangedListener extends CollaborationConst
{
    /**
     * Source-only retention, so these constants exist only to mark and spell out the allowed type
     * strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type
    {
        String EDIT_ALIAS_NAME = "editAliasNameOfCollection";
        String DELETE = "deleteCollections";
        String DELETE_FOLDER = "deleteCollectionsFolder";
        String UPDATE_FOLDER_INFO = "updateFolderInfo";
        /**
         * The two group-permission variants are picked by notifyPermissionChange: the value "0"
         * gives _0, and any other value gives _1.
         */
        String UPDATE_PERMISSION_OF_GROUP_0 = "updatePermissionOfGroup_0";
        String UPDATE_PERMISSION_OF_GROUP_1 = "updatePermissionOfGroup_1";
        String MOVE_TO_FOLDER = "moveCollectionsToFolder";
        /**
         * Sent by MoveCollectionsRunnable when the target folder id is null or empty.
         */
        String MOVE_TO_ROOT = "moveCollectionsToFolder_ROOT";
    }

    /**
     * Callers may pass no ids, as the permission and move notifications do, or one, as
     * notifyInfoChange does with its infoName.
     */
    void onCollectionsNotifyChange(String type, String... collectionsId);
}
