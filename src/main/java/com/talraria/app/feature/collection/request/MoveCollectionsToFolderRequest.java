/*
 * Builds the request that moves a list of collection items between folders and defines its reply.
 * The reply holds the moved ids, the target folder id, a same-folder flag and an optional nested
 * copy of itself. Unlike the copy reply, the same-folder state here is a stored flag, not a
 * comparison of folder ids.
 */
package com.talraria.app.feature.collection.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import java.util.List;

public class MoveCollectionsToFolderRequest {

    public static final String API = RequestApi.DOMAIN + Path.MOVE_COLLECTIONS_TO_FOLDER.NAME; //移動collection到指定folder

    private final String token;
    private final String parseMemberObjectId;
    private final List<String> idArray;
    private final String fromCollectionsFolderObjectId;
    private final String toCollectionsFolderObjectId;

    public MoveCollectionsToFolderRequest(Member member, List<String> idArray, String from, String to) {
        this.token = member.getToken();
        this.parseMemberObjectId = member.getObjectId();
        this.idArray = idArray;
        this.fromCollectionsFolderObjectId = from;
        // As in the copy request, "../" becomes null, so no target folder id is sent; other
        // values, including null, are kept.
        this.toCollectionsFolderObjectId = "../".equals(to) ? null : to;
    }

    public class MoveCollectionsToFolderResult extends Result {

        List<String> idArray;
        String toCollectionsFolderObjectId;
        boolean isTheSame;
        MoveCollectionsToFolderResult results;

        public List<String> idArray() {
            return idArray;
        }

        public String toCollectionsFolderObjectId() {
            return toCollectionsFolderObjectId;
        }

        /** True when the collections were already in the target folder, so nothing moved. */
        public boolean isTheSame() {
            return isTheSame;
        }

        /**
         * May be null, and its fields are separate from the outer ones, so the outer getters do
         * not reach into it.
         */
        public MoveCollectionsToFolderResult results() {
            return results;
        }
    }
}
