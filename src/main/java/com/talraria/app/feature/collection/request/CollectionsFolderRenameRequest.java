/*
 * Carries the member's object id and token, together with a folder id and its new name, for the
 * folder-info update endpoint in API. The nested result type adds nothing to Result.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class CollectionsFolderRenameRequest {

    public static String API = RequestApi.DOMAIN + Path.UPDATE_FOLDER_INFO.NAME; //修改collection folder

    String parseMemberObjectId;
    String token;
    String collectionsFolderObjectId;
    String folderName;

    public CollectionsFolderRenameRequest(Member member, String collectionsFolderObjectId, String folderName) {
        // The member's id and token are read here, so member must not be null.
        this.parseMemberObjectId = member.getObjectId();
        this.token = member.getToken();
        this.collectionsFolderObjectId = collectionsFolderObjectId;
        this.folderName = folderName;
    }

    public class CollectionsFolderRenameesult extends Result {

    }
}
