/*
 * Builds the request that deletes one collections folder for a member, with an optional container
 * id set through a chaining setter. The reply type adds nothing to Result.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class DeleteCollectionsFolderRequest {

    public static final String API = RequestApi.DOMAIN + Path.DELETE_COLLECTIONS_FOLDER.NAME; //移除collections folder

    private final String token;
    private final String parseMemberObjectId;
    private final String collectionsFolderObjectId;
    private String containerId;

    /**
     * Reads the token and id from member straight away, so member must not be null. containerId
     * stays null unless setContainerId is called.
     */
    public DeleteCollectionsFolderRequest(Member member, String collectionsFolderObjectId) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.collectionsFolderObjectId = collectionsFolderObjectId;
    }

    public DeleteCollectionsFolderRequest setContainerId(String containerId) {
        this.containerId = containerId;
        return this;
    }

    public class DeleteCollectionsFolderResult extends Result {

    }
}
